// Stands in for the app's backend server (REST API under /app/rest/, its Firebase tree, the SimplePay page), on 127.0.0.1 only.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes:
 * <ul>
 * <li>/app/rest/... the REST API (Basic auth user topapp_api required; 503 during maintenance);</li>
 * <li>GET /app/rest/firebase/&lt;path&gt; a node of the database tree (literal null when absent);
 * PUT the same path with a JSON body sets it (operator hook; null removes);</li>
 * <li>/simplepay/pay/{paymentId}[/ok|/cancel] the payment page; /lukapp/rest/payment/backrefV2/ its back URL;</li>
 * <li>/images/..., /pages/game-terms served files; /admin/users and POST /admin/users/{userId}/session
 * (a sign-in on "another device") for tests.</li>
 * </ul>
 */
public class StubServer {

    private static final Object NO_BODY = new Object();
    private static final String API = "/app/rest/";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
        Thread t = new Thread(r, "stubserver-http");
        t.setDaemon(true);
        return t;
    });
    private final Store store = new Store();
    private final Payments payments = new Payments(store);
    private final List<Route> routes = new ArrayList<>();
    private final String authorization = "Basic " + Base64.getEncoder().encodeToString(
            ("topapp_api:" + System.getProperty("stubserver.apiPassword", "YOUR_API_PASSWORD")).getBytes(StandardCharsets.UTF_8));

    interface Handler {
        Object handle(Req req);
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final boolean needsUser;
        final Handler handler;

        Route(String method, String pattern, boolean needsUser, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    /** One call: path arguments (the {} parts), headers, query, JSON body and the signed-in user. */
    static final class Req {
        HttpExchange ex;
        List<String> args = new ArrayList<>();
        Map<String, String> query = new HashMap<>();
        JsonObject body;
        Store.User user;

        String arg(int i) {
            return args.get(i);
        }

        long longArg(int i) {
            try {
                return Long.parseLong(args.get(i));
            } catch (NumberFormatException e) {
                throw ApiError.badRequest("Not a number: " + args.get(i));
            }
        }

        double doubleArg(int i) {
            try {
                return Double.parseDouble(args.get(i));
            } catch (NumberFormatException e) {
                throw ApiError.badRequest("Not a number: " + args.get(i));
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }
    }

    private StubServer(int port) throws IOException {
        store.payments = payments;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        store.root = "http://127.0.0.1:" + http.getAddress().getPort();
        addRoutes();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** http://127.0.0.1:port/app/rest/ */
    public String baseUrl() {
        return store.root + API;
    }

    public void stop() {
        http.stop(0);
        payments.shutdown();
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("Stub backend listening on " + server.baseUrl());
    }

    private void route(String method, String pattern, boolean needsUser, Handler handler) {
        routes.add(new Route(method, pattern, needsUser, handler));
    }

    private void addRoutes() {
        route("POST", "profile/login", false, r -> {
            String token = Store.str(r.body, "idToken");
            store.login(token != null ? token : r.header("idToken"), r.header("locale"));
            return NO_BODY;
        });
        route("POST", "session", false, r -> {
            String token = r.header("idToken") != null ? r.header("idToken") : Store.str(r.body, "idToken");
            return store.newSession(store.user(token, null), r.body);
        });
        route("GET", "init", false, r -> store.init(r.header("locale")));
        route("POST", "onesignal", true, r -> {
            r.user.oneSignalId = Store.str(r.body, "oneSignalId");
            return NO_BODY;
        });
        route("POST", "privacy_policy/sendmarketing", true, r -> {
            r.user.marketingApproved = Store.bool(r.body, "marketingApproved");
            return NO_BODY;
        });

        route("GET", "stations/{}/{}", false, r -> store.stationsNear(r.doubleArg(0), r.doubleArg(1)));
        route("GET", "stations/{}/{}/distances/{}", false, r -> Boolean.parseBoolean(r.arg(2))
                ? store.stationsNear(r.doubleArg(0), r.doubleArg(1)) : store.stationsNear(null, null));
        route("GET", "stations/{}/{}/{}", false, r -> {
            JsonObject s = store.station(r.longArg(0));
            if (s == null) {
                throw ApiError.notFound("No such station.");
            }
            return store.stationJson(s, r.doubleArg(1), r.doubleArg(2));
        });
        route("POST", "stations/charger/cancel", true, r -> new ArrayList<>());
        route("POST", "stations/error_report", true, r -> store.errorReport(r.user, r.body));
        route("POST", "checkFuelingPointState", true, r -> {
            store.checkPump(r.body);
            return NO_BODY;
        });

        route("POST", "profile/sendbillingdata", true, r -> {
            store.saveAddress(r.user, r.body);
            return NO_BODY;
        });
        route("GET", "profile/getbillingdata", true, r -> {
            JsonObject a = store.defaultAddress(r.user);
            if (a == null) {
                throw new ApiError(404, "33", "There are no billing details yet.");
            }
            return a;
        });
        route("GET", "profile/getbillingdatas", true, r -> new ArrayList<>(r.user.addresses.values()));
        route("GET", "profile/taxVerify/{}", true, r -> store.taxVerify(r.arg(0)));
        route("DELETE", "profile/deleteaddress/{}", true, r -> {
            store.deleteAddress(r.user, r.longArg(0));
            return NO_BODY;
        });
        route("POST", "profile/sendlicenseplate", true, r -> {
            store.saveCar(r.user, r.body);
            return NO_BODY;
        });
        route("GET", "profile/getlicenseplates", true, r -> new ArrayList<>(r.user.cars.values()));
        route("DELETE", "profile/deletelicenseplate/{}", true, r -> {
            store.deleteCar(r.user, r.longArg(0));
            return NO_BODY;
        });
        route("POST", "profile/sendfuelcard", true, r -> {
            store.saveFuelCard(r.user, r.body);
            return NO_BODY;
        });
        route("GET", "profile/getfuelcards", true, r -> store.fuelCards(r.user));
        route("DELETE", "profile/deletefuelcard/{}", true, r -> {
            store.deleteFuelCard(r.user, r.longArg(0));
            return NO_BODY;
        });
        route("GET", "profile/getcreditcards", true, r -> new ArrayList<>(r.user.creditCards.values()));
        route("DELETE", "profile/deletecreditcard/{}", true, r -> {
            store.deleteCreditCard(r.user, r.longArg(0));
            return NO_BODY;
        });
        route("POST", "profile/choose-creditcard", true, r -> {
            store.chooseCreditCard(r.user, r.body);
            return NO_BODY;
        });
        route("GET", "profile/fuelings", true, r -> new ArrayList<>(r.user.fuelings));
        route("DELETE", "profile/delete", true, r -> {
            store.delete(r.user);
            return NO_BODY;
        });
        route("POST", "profile/sendUserSettings", true, r -> {
            store.userSettings(r.user, r.body);
            return NO_BODY;
        });
        route("POST", "profile/sendGameParticipation", true, r -> {
            store.gameParticipation(r.user, Store.str(r.body, "participation"));
            return NO_BODY;
        });

        route("GET", "discountcode/getdiscountcode", true, r -> store.getDiscountCode(r.user));
        route("GET", "discountcode/getstornodiscountcode", true, r -> store.stornoDiscountCode(r.user));
        route("GET", "discountcode/getdiscountcodes", true, r -> store.coupons(r.user));

        route("GET", "registercard", true, r -> payments.registerCard(r.user));
        route("POST", "startFuel", true, r -> payments.startFuel(r.user, r.body));
        route("POST", "startFuelWithAutoPay", true, r -> payments.startFuelWithAutoPay(r.user, r.body));
        route("POST", "paywithoneclick", true, r -> payments.payWithOneClick(r.user, r.body));
        route("GET", "stopFuel/{}", true, r -> {
            payments.stopFuel(r.user, r.arg(0));
            return NO_BODY;
        });
        route("POST", "simplepay/init_payment/{}/{}/{}", true, r -> payments.initPayment(r.user, r.longArg(0),
                Boolean.parseBoolean(r.arg(1)), Boolean.parseBoolean(r.arg(2)), r.body));
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (Boolean.getBoolean("stubserver.log")) {
                System.out.println("stubserver: " + ex.getRequestMethod() + " " + ex.getRequestURI());
            }
            if (path.startsWith(API + "firebase")) {
                serveFirebase(ex, path.substring((API + "firebase").length()));
            } else if (path.startsWith(API)) {
                serveApi(ex, path.substring(API.length()));
            } else if (path.startsWith("/lukapp/rest/payment/backrefV2")) {
                Map<String, String> q = query(ex);
                long id;
                try {
                    id = Long.parseLong(q.getOrDefault("paymentId", ""));
                } catch (NumberFormatException e) {
                    throw ApiError.badRequest("paymentId is missing.");
                }
                json(ex, 200, payments.backref(id, q.get("r")));
            } else if (path.startsWith("/simplepay/")) {
                SimplePayPage.serve(ex, path, query(ex), payments);
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                serveImage(ex, path);
            } else if (path.equals("/pages/game-terms")) {
                SimplePayPage.html(ex, 200, "Game terms", "<p>Answer the summer game in the app to take part."
                        + " One answer per account; the latest answer counts.</p>");
            } else if (path.startsWith("/admin/")) {
                serveAdmin(ex, path.substring("/admin/".length()));
            } else {
                throw ApiError.notFound("Not found: " + path);
            }
        } catch (ApiError e) {
            error(ex, e);
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(ex, new ApiError(500, "500", "Unexpected server error: " + e));
        } catch (IOException e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String rawPath) throws IOException {
        if (!authorization.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"api\"");
            throw new ApiError(401, "401", "Authentication required.");
        }
        if (store.maintenanceNow()) {
            throw new ApiError(503, "503", store.maintenanceMessage());
        }
        String[] segments = rawPath.replaceAll("/+$", "").split("/");
        boolean pathKnown = false;
        for (Route route : routes) {
            Req req = match(route, segments);
            if (req == null) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(ex.getRequestMethod())) {
                continue;
            }
            req.ex = ex;
            req.query = query(ex);
            req.body = body(ex);
            if (route.needsUser) {
                req.user = store.user(req.header("idToken"), req.header("session"));
            }
            Object result;
            synchronized (store) {
                result = route.handler.handle(req);
            }
            if (result == NO_BODY) {
                ex.sendResponseHeaders(200, -1);
            } else {
                json(ex, 200, result);
            }
            return;
        }
        throw pathKnown ? new ApiError(405, "405", "Method not allowed.") : ApiError.notFound("No such endpoint: " + rawPath);
    }

    private static Req match(Route route, String[] segments) {
        if (route.pattern.length != segments.length) {
            return null;
        }
        Req req = new Req();
        for (int i = 0; i < segments.length; i++) {
            String segment = URLDecoder.decode(segments[i].replace("+", "%2B"), StandardCharsets.UTF_8);
            if (route.pattern[i].equals("{}")) {
                req.args.add(segment);
            } else if (!route.pattern[i].equals(segment)) {
                return null;
            }
        }
        return req;
    }

    /** GET reads a node (null when absent); PUT sets it (the operator hook). */
    private void serveFirebase(HttpExchange ex, String rawPath) throws IOException {
        String path = URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8).replaceAll("^/+|/+$", "");
        if (path.endsWith(".json")) {
            path = path.substring(0, path.length() - 5);
        }
        // Only GET and PUT are handled in this stub, so PATCH, POST and DELETE get 405. The
        // Firebase Realtime Database REST API instead updates, pushes to or deletes the node.
        // Query parameters such as shallow or orderBy are not read here either, while Firebase
        // applies them.
        switch (ex.getRequestMethod()) {
            case "GET":
                json(ex, 200, store.firebase.get(path));
                break;
            case "PUT":
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement value;
                try {
                    value = text.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw ApiError.badRequest("The body is not JSON.");
                }
                // A PUT at the root is refused with 400 in this stub, unlike the Firebase REST
                // API, which accepts a write to the root and replaces the whole tree.
                if (path.isEmpty()) {
                    throw ApiError.badRequest("Give a path below the root.");
                }
                store.firebase.set(path, value);
                json(ex, 200, store.firebase.get(path));
                break;
            default:
                throw new ApiError(405, "405", "Use GET or PUT.");
        }
    }

    /**
     * GET /admin/users (with the settings sent); GET /admin/errorReports (the station problem reports,
     * without their pictures); POST /admin/users/{userId}/session (a new session elsewhere: forces the app out).
     */
    private void serveAdmin(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        synchronized (store) {
            if (ex.getRequestMethod().equals("GET") && path.equals("users")) {
                List<JsonObject> list = new ArrayList<>();
                for (Store.User u : store.usersById.values()) {
                    JsonObject j = new JsonObject();
                    j.addProperty("uid", u.uid);
                    j.addProperty("userId", u.userId);
                    j.addProperty("deleted", u.deleted);
                    j.addProperty("sessionId", u.sessionId);
                    j.addProperty("codesLeft", store.codesLeft(u));
                    j.addProperty("mobileStartup", u.mobileStartup);
                    j.addProperty("paidDeposit", u.paidDeposit);
                    j.addProperty("marketingApproved", u.marketingApproved);
                    j.addProperty("gameParticipation", u.gameAnswers.get("game-summer"));
                    list.add(j);
                }
                json(ex, 200, list);
            } else if (ex.getRequestMethod().equals("GET") && path.equals("errorReports")) {
                json(ex, 200, store.errorReports);
            } else if (ex.getRequestMethod().equals("POST") && parts.length == 3 && parts[0].equals("users") && parts[2].equals("session")) {
                Store.User u = store.usersById.get(parts[1]);
                if (u == null || u.deleted) {
                    throw ApiError.notFound("No such user.");
                }
                json(ex, 200, store.newSession(u, null));
            } else {
                throw ApiError.notFound("No such admin call.");
            }
        }
    }

    private void serveImage(HttpExchange ex, String path) throws IOException {
        byte[] png;
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
        if (path.startsWith("/images/stations/") && name.matches("\\d+") && store.station(Long.parseLong(name)) != null) {
            png = Images.cover(Long.parseLong(name));
        } else if (path.startsWith("/images/codes/") && (name.equals("base") || name.equals("promo"))) {
            png = Images.badge(name.equals("promo"));
        } else if (path.startsWith("/images/news/")) {
            png = Images.banner(name.startsWith("game") ? 0x0D47A1 : 0x2E7D32);
        } else {
            throw ApiError.notFound("No such image.");
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(png);
        }
    }

    // ---- I/O helpers ----

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (text.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw ApiError.badRequest("The body is not JSON.");
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private void json(HttpExchange ex, int status, Object value) throws IOException {
        byte[] bytes = gson.toJson(value instanceof JsonElement ? value : gson.toJsonTree(value)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void error(HttpExchange ex, ApiError e) {
        JsonObject body = new JsonObject();
        body.addProperty("uiErrorMessage", e.getMessage());
        body.addProperty("errorMessage", e.getMessage());
        body.addProperty("errorCode", e.code);
        body.addProperty("statusCode", e.status);
        try {
            json(ex, e.status, body);
        } catch (IOException ignored) {
            // the client went away
        }
    }
}
