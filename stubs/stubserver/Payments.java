// Stands in for the payment backend and the pump controller: payments, card charges and a simulated fueling.
package stubserver;

import com.google.gson.JsonObject;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static stubserver.Store.integer;
import static stubserver.Store.longOrNull;
import static stubserver.Store.str;

/**
 * A payment is created by startFuel/registercard/startFuelWithAutoPay, charged by a saved card or
 * on the SimplePay page, and then (for fueling) moved one step every stepMillis:
 * ipnReceived, fuelingReady, fuelingNozzleTaken x4 with litres rising, then completed; a paid
 * registration becomes COMPLETED after four steps. Each change is written to paymentStatus/{id}.
 * Rule for refusals: a card whose number or mask ends in 9 is refused, and so is a saved card with
 * no tokens left.
 */
class Payments {

    static final int REGISTRATION_PRICE = 100;
    static final String DEFAULT_TEST_CARD = "4111111111111111";
    private static final String[][] PRODUCTS = {
            // station flag, productName, uiProductName, price key
            {"b95", "b95", "Benzin 95", "b95"},
            {"diesel", "disel", "Diesel", "diesel"},
            {"b95Premium", "b95premium", "Benzin 95 Premium", "b95Premium"},
            {"dieselPremium", "diselpremium", "Diesel Premium", "dieselPremium"},
            {"lpg", "lpg", "LPG", "lpg"}};

    static class Payment {
        long id;
        String userId;
        boolean registration;
        JsonObject station;
        int pump;
        boolean useDiscount;
        Integer amount;
        Integer maxAmountPerToken;
        boolean saveCard;
        String txId;
        String pageToken;
        /** CREATED, SUCCESSFUL, UNSUCCESSFUL, CANCELLED; at the end: completed / cancelled (fueling), COMPLETED (registration). */
        String state = "CREATED";
        boolean finished;
        String uiErrorMessage;
        String paymentTime;
        int step;
        String[] product;
        double pricePerLiter;
        double targetLiter;
        double liter;
        String fuelingStartAt;
        String fuelingFinishedAt;
        Store.Code code;
        ScheduledFuture<?> ticker;

        long stationId() {
            return station == null ? 0 : station.get("id").getAsLong();
        }
    }

    private final Store store;
    private final long stepMillis;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stubserver-pumps");
        t.setDaemon(true);
        return t;
    });
    final Map<Long, Payment> payments = new LinkedHashMap<>();
    private long nextId = 5001;

    Payments(Store store) {
        this.store = store;
        this.stepMillis = Long.getLong("stubserver.stepMillis", 1500L);
    }

    void shutdown() {
        timer.shutdownNow();
    }

    // ---- creating payments ----

    /** POST startFuel {stationHUid, pump, useDiscountCode} -> {paymentId, currency}. */
    JsonObject startFuel(Store.User user, JsonObject body) {
        synchronized (store) {
            Payment p = createRefuel(user, body);
            JsonObject answer = new JsonObject();
            answer.addProperty("paymentId", p.id);
            answer.addProperty("currency", Store.CURRENCY);
            return answer;
        }
    }

    /** POST startFuelWithAutoPay: creates the fueling and charges the autopay card at once. */
    JsonObject startFuelWithAutoPay(Store.User user, JsonObject body) {
        synchronized (store) {
            JsonObject card = null;
            for (JsonObject c : user.creditCards.values()) {
                if ("I".equals(str(c, "chosenForAutoPay"))) {
                    card = c;
                }
            }
            if (card == null) {
                throw ApiError.badRequest("No bank card is chosen for automatic payment.");
            }
            Integer amount = checkAmount(integer(body, "amount"));
            Payment p = createRefuel(user, body);
            p.amount = amount;
            charge(p, card);
            return reply(p);
        }
    }

    /** POST paywithoneclick {creditCardId, paymentId, amount}: charges a saved card. */
    JsonObject payWithOneClick(Store.User user, JsonObject body) {
        synchronized (store) {
            Payment p = payable(user, parseId(str(body, "paymentId")));
            Integer cardId = integer(body, "creditCardId");
            JsonObject card = cardId == null ? null : user.creditCards.get(cardId);
            if (card == null) {
                throw ApiError.notFound("No such bank card.");
            }
            p.amount = p.registration ? REGISTRATION_PRICE : checkAmount(integer(body, "amount"));
            charge(p, card);
            return reply(p);
        }
    }

    /** GET registercard: a small payment whose card is kept -> {paymentId, price, currency}. */
    JsonObject registerCard(Store.User user) {
        synchronized (store) {
            Payment p = newPayment(user);
            p.registration = true;
            p.amount = REGISTRATION_PRICE;
            JsonObject answer = new JsonObject();
            answer.addProperty("paymentId", String.valueOf(p.id));
            answer.addProperty("price", REGISTRATION_PRICE);
            answer.addProperty("currency", Store.CURRENCY);
            return answer;
        }
    }

    private Payment createRefuel(Store.User user, JsonObject body) {
        store.requireNotSuspended("autofuel", "Autofuel is temporarily unavailable.");
        String huId = str(body, "stationHUid");
        Long id = longOrNull(body, "stationId");
        JsonObject s = huId != null ? store.stationByHuId(huId) : id != null ? store.station(id) : null;
        if (s == null) {
            throw ApiError.notFound("No such station.");
        }
        if (s.getAsJsonArray("fuelingPoints").size() == 0 || !"I".equals(str(s, "openAutoFuel"))) {
            throw ApiError.badRequest("This station has no autofuel.");
        }
        if (!Store.openNow(s) && !"I".equals(str(s, "openAutoFuelAfterClosed"))) {
            throw ApiError.badRequest("The station is closed now.");
        }
        if (store.defaultAddress(user) == null) {
            throw new ApiError(400, "33", "Please give your billing details first.");
        }
        if (unfinished(user) != null) {
            throw ApiError.conflict("You already have a fueling in progress.");
        }
        Integer pump = integer(body, "pump");
        if (pump == null || pump == 0) {
            pump = null;
            for (com.google.gson.JsonElement fp : s.getAsJsonArray("fuelingPoints")) {
                if (pump == null && store.pumpFree(s, fp.getAsInt())) {
                    pump = fp.getAsInt();
                }
            }
            if (pump == null) {
                throw ApiError.conflict("Every fueling point is in use; please wait.");
            }
        } else if (!Store.hasPump(s, pump)) {
            throw ApiError.badRequest("This station has no fueling point " + pump + ".");
        } else if (!store.pumpFree(s, pump)) {
            throw ApiError.conflict("Fueling point " + pump + " is in use.");
        }
        boolean useDiscount = Store.bool(body, "useDiscountCode");
        if (useDiscount) {
            store.checkCodeAvailable(user);
        }
        Payment p = newPayment(user);
        p.station = s;
        p.pump = pump;
        p.useDiscount = useDiscount;
        List<String[]> sold = new ArrayList<>();
        for (String[] product : PRODUCTS) {
            if ("I".equals(str(s, product[0]))) {
                sold.add(product);
            }
        }
        p.product = sold.get((pump - 1) % sold.size());
        p.pricePerLiter = s.getAsJsonObject("stationPrice").get(p.product[3]).getAsDouble();
        return p;
    }

    private Payment newPayment(Store.User user) {
        Payment p = new Payment();
        p.id = nextId++;
        p.userId = user.userId;
        payments.put(p.id, p);
        return p;
    }

    /** The user's payment that may still be paid (new, or refused/cancelled before: a retry). */
    private Payment payable(Store.User user, long id) {
        Payment p = payments.get(id);
        if (p == null || !p.userId.equals(user.userId)) {
            throw ApiError.notFound("No such payment.");
        }
        if (p.finished || "SUCCESSFUL".equals(p.state)) {
            throw ApiError.conflict("This payment has already been paid.");
        }
        return p;
    }

    private static Integer checkAmount(Integer amount) {
        if (amount == null || amount < 1000 || amount > 200000) {
            throw ApiError.badRequest("The amount must be between 1000 and 200000.");
        }
        return amount;
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("Invalid payment id: " + id);
        }
    }

    // ---- charging ----

    private void charge(Payment p, JsonObject card) {
        p.txId = newTxId();
        Integer tokens = integer(card, "tokensLeft");
        if (str(card, "creditCardMask").endsWith("9")) {
            refuse(p, "The bank refused the card.");
        } else if (tokens != null && tokens <= 0) {
            refuse(p, "This saved card cannot be charged any more; please register it again.");
        } else {
            if (tokens != null) {
                card.addProperty("tokensLeft", tokens - 1);
            }
            paid(p);
        }
    }

    private void refuse(Payment p, String message) {
        p.state = "UNSUCCESSFUL";
        p.uiErrorMessage = message;
        publish(p);
    }

    private void paid(Payment p) {
        p.state = "SUCCESSFUL";
        p.uiErrorMessage = null;
        p.paymentTime = Store.format("yyyy-MM-dd'T'HH:mm", ZonedDateTime.now());
        if (!p.registration) {
            if (!store.pumpFree(p.station, p.pump)) {
                refuse(p, "Fueling point " + p.pump + " has been taken meanwhile; the amount is released.");
                return;
            }
            // A real pump delivers whatever the driver draws up to the authorised amount, but this
            // stub fixes the target at 80 percent of the amount at the station price, rounded down
            // to hundredths: 10000 at 500 per litre gives 16.0 litres. The ticks then report it in
            // even quarters of 4.0, 8.0, 12.0 and 16.0.
            p.targetLiter = Math.floor(p.amount * 0.8 / p.pricePerLiter * 100) / 100;
            store.setPumpState(p.station, p.pump, "RESERVED", p.id);
        }
        publish(p);
        p.ticker = timer.scheduleAtFixedRate(() -> tick(p), stepMillis, stepMillis, TimeUnit.MILLISECONDS);
    }

    private static JsonObject reply(Payment p) {
        JsonObject r = new JsonObject();
        r.addProperty("paymentId", p.id);
        r.addProperty("simplePayTransactionId", p.txId);
        r.addProperty("status", p.state);
        return r;
    }

    private String newTxId() {
        return String.valueOf(500000000L + store.randomInt(400000000));
    }

    // ---- the SimplePay page side ----

    /** POST simplepay/init_payment/{id}/{saveCard}/{registration} {amount, maxAmountPerToken} -> {simplePayURL}. */
    JsonObject initPayment(Store.User user, long id, boolean saveCard, boolean registration, JsonObject body) {
        synchronized (store) {
            Payment p = payable(user, id);
            if (p.registration != registration) {
                throw ApiError.badRequest(registration ? "This payment is not a card registration." : "This payment is a card registration.");
            }
            p.amount = registration ? REGISTRATION_PRICE : checkAmount(integer(body, "amount"));
            p.maxAmountPerToken = integer(body, "maxAmountPerToken");
            p.saveCard = saveCard || registration;
            p.state = "CREATED";
            p.uiErrorMessage = null;
            p.txId = newTxId();
            p.pageToken = store.randomHex(12);
            JsonObject answer = new JsonObject();
            answer.addProperty("simplePayURL", store.root + "/simplepay/pay/" + p.id);
            return answer;
        }
    }

    /** The payment a page shows, or null. */
    Payment page(long id) {
        synchronized (store) {
            Payment p = payments.get(id);
            return p != null && p.pageToken != null ? p : null;
        }
    }

    /** "Pay" on the page: charges the card typed there (default a test card) and answers the back URL. */
    String pagePay(Payment p, String cardNumber) {
        synchronized (store) {
            if ("CREATED".equals(p.state)) {
                String digits = cardNumber == null ? "" : cardNumber.replaceAll("\\D", "");
                // A real card processor rejects a malformed number. This stub instead uses the
                // test card for any number shorter than 12 or longer than 19 digits, and it runs
                // no checksum, expiry or holder check.
                if (digits.length() < 12 || digits.length() > 19) {
                    digits = DEFAULT_TEST_CARD;
                }
                if (digits.endsWith("9")) {
                    refuse(p, "The bank refused the card.");
                } else {
                    if (p.saveCard) {
                        store.addCreditCard(store.usersById.get(p.userId), digits, p.maxAmountPerToken);
                    }
                    paid(p);
                }
            }
            return backUrl(p);
        }
    }

    /** "Cancel" on the page. */
    String pageCancel(Payment p) {
        synchronized (store) {
            if ("CREATED".equals(p.state)) {
                p.state = "CANCELLED";
                p.uiErrorMessage = "The payment was cancelled.";
                publish(p);
            }
            return store.root + "/simplepay/cancel?paymentId=" + p.id;
        }
    }

    String backUrl(Payment p) {
        return store.root + "/lukapp/rest/payment/backrefV2/?paymentId=" + p.id + "&r=" + p.pageToken;
    }

    /**
     * GET backrefV2/?paymentId&r: the result of the page payment. Idempotent; a payment still open
     * when its back URL arrives counts as paid with the default test card.
     */
    JsonObject backref(long id, String token) {
        synchronized (store) {
            Payment p = payments.get(id);
            if (p == null || p.pageToken == null || !p.pageToken.equals(token)) {
                throw ApiError.badRequest("Unknown payment or signature.");
            }
            if ("CREATED".equals(p.state)) {
                pagePay(p, null);
            }
            JsonObject r = reply(p);
            r.addProperty("status", "UNSUCCESSFUL".equals(p.state) || "CANCELLED".equals(p.state) ? p.state : "SUCCESSFUL");
            return r;
        }
    }

    // ---- fueling ----

    Payment unfinished(Store.User user) {
        synchronized (store) {
            for (Payment p : payments.values()) {
                if (p.userId.equals(user.userId) && !p.registration && "SUCCESSFUL".equals(p.state) && !p.finished) {
                    return p;
                }
            }
            return null;
        }
    }

    /** GET stopFuel/{id}: ends a running fueling now with the figures so far. */
    void stopFuel(Store.User user, String idText) {
        synchronized (store) {
            Payment p = payments.get(parseId(idText));
            if (p == null || !p.userId.equals(user.userId) || p.registration) {
                throw ApiError.notFound("No such fueling.");
            }
            if (p.finished) {
                return;
            }
            if ("SUCCESSFUL".equals(p.state)) {
                finish(p);
            } else {
                p.finished = true;
                p.state = "CANCELLED";
                p.uiErrorMessage = "The fueling was cancelled before payment.";
            }
        }
    }

    private void tick(Payment p) {
        synchronized (store) {
            if (p.finished) {
                return;
            }
            p.step++;
            if (p.registration && p.step < 4) {
                // the paid registration stays SUCCESSFUL a while, as a paid fueling does
                return;
            } else if (p.registration) {
                p.finished = true;
                p.state = "COMPLETED";
                p.ticker.cancel(false);
            } else if (p.step >= 7) {
                finish(p);
                return;
            } else if (p.step >= 3) {
                if (p.step == 3) {
                    p.fuelingStartAt = Store.format("yyyy-MM-dd'T'HH:mm:ss", ZonedDateTime.now());
                    store.setPumpState(p.station, p.pump, "FUELING", p.id);
                }
                p.liter = Math.round(p.targetLiter * (p.step - 2) / 4.0 * 100) / 100.0;
            }
            publish(p);
        }
    }

    /** The end of a fueling: final figures, discount, history row, pump freed. */
    private void finish(Payment p) {
        if (p.ticker != null) {
            p.ticker.cancel(false);
        }
        p.finished = true;
        p.step = Math.max(p.step, 1);
        p.fuelingFinishedAt = Store.format("yyyy-MM-dd'T'HH:mm:ss", ZonedDateTime.now());
        Store.User user = store.usersById.get(p.userId);
        if (p.liter > 0) {
            p.state = "completed";
            if (p.useDiscount) {
                try {
                    p.code = store.takeCode(user, "USED");
                } catch (ApiError e) {
                    p.uiErrorMessage = "No discount code was left, so no discount was given.";
                }
            }
        } else {
            p.state = "cancelled";
            p.uiErrorMessage = "No fuel was taken; the whole amount is released.";
        }
        store.setPumpState(p.station, p.pump, "FREE", null);
        publish(p);
        if (p.liter > 0) {
            JsonObject row = new JsonObject();
            row.addProperty("stationName", str(p.station, "name"));
            row.addProperty("productName", p.product[2]);
            row.addProperty("discountRate", p.code == null ? null : String.valueOf(p.code.value));
            row.addProperty("amount", String.valueOf(price(p)));
            row.addProperty("liters", String.valueOf(p.liter));
            row.addProperty("creat", System.currentTimeMillis());
            row.addProperty("autoFueling", "I");
            row.addProperty("simplePayId", p.txId);
            row.addProperty("sumPrice", (double) paidAmount(p));
            row.addProperty("sumDiscountAmount", saved(p));
            user.fuelings.add(0, row);
        }
    }

    private static long price(Payment p) {
        return Math.round(p.liter * p.pricePerLiter);
    }

    private static int saved(Payment p) {
        return p.code == null ? 0 : (int) Math.round(p.liter * p.code.value);
    }

    private static long paidAmount(Payment p) {
        return price(p) - saved(p);
    }

    /** Writes paymentStatus/{id} as the app's PaymentStatus. */
    private void publish(Payment p) {
        JsonObject s = new JsonObject();
        s.addProperty("id", String.valueOf(p.id));
        s.addProperty("liftedAmount", "SUCCESSFUL".equals(p.state) || p.finished ? p.amount : 0);
        s.addProperty("paymentTime", p.paymentTime != null ? p.paymentTime
                : Store.format("yyyy-MM-dd'T'HH:mm", ZonedDateTime.now()));
        s.addProperty("productType", p.registration ? "CARD_REGISTRATION" : "REFUEL");
        s.addProperty("state", p.state);
        s.addProperty("simplePayId", p.txId);
        if (p.uiErrorMessage != null) {
            s.addProperty("uiErrorMessage", p.uiErrorMessage);
        }
        if (p.registration && p.finished) {
            s.addProperty("returnedAmount", (double) p.amount);
            s.addProperty("remainingAmount", 0.0);
        }
        if (!p.registration && p.step > 0) {
            s.addProperty("uiProductName", p.product[2]);
            JsonObject r = new JsonObject();
            r.addProperty("currency", Store.CURRENCY);
            r.addProperty("stationId", p.stationId());
            r.addProperty("userId", Integer.parseInt(p.userId));
            r.addProperty("transactionId", p.txId);
            r.addProperty("transactionState", p.step == 1 ? "ipnReceived" : p.step == 2 ? "fuelingReady" : "fuelingNozzleTaken");
            r.addProperty("productName", p.product[1]);
            r.addProperty("pricePerLiter", p.pricePerLiter);
            r.addProperty("fuelingStartAt", p.fuelingStartAt);
            if (p.step >= 3) {
                JsonObject f = new JsonObject();
                f.addProperty("actualLiter", p.liter);
                f.addProperty("actualPrice", (double) price(p));
                f.addProperty("productName", p.product[1]);
                r.add("fuelingData", f);
            }
            if (p.finished) {
                r.addProperty("fuelingFinishedAt", p.fuelingFinishedAt);
                r.addProperty("liter", p.liter);
                r.addProperty("price", (double) price(p));
                r.addProperty("paidAmount", (double) paidAmount(p));
                if (p.code != null) {
                    r.addProperty("discountRate", p.code.value);
                    r.addProperty("savedMoney", saved(p));
                }
                s.addProperty("remainingAmount", (double) paidAmount(p));
                s.addProperty("returnedAmount", (double) (p.amount - paidAmount(p)));
                s.add("discountCodeData", store.discountJson(store.usersById.get(p.userId)));
            }
            s.add("refuelData", r);
        }
        store.firebase.set("paymentStatus/" + p.id, s);
    }
}
