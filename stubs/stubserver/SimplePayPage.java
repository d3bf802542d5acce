// Stands in for the SimplePay payment page (a billing host): a plain HTML page with Pay and Cancel.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * GET /simplepay/pay/{id}: the page. /ok[?card=digits] pays (default test card 4111111111111111;
 * a number ending in 9 is refused) and redirects (302) to the back URL
 * /lukapp/rest/payment/backrefV2/?paymentId=..&r=..; /cancel cancels and redirects to
 * /simplepay/cancel?paymentId=.. .
 */
final class SimplePayPage {

    private SimplePayPage() {
    }

    static void serve(HttpExchange ex, String path, Map<String, String> query, Payments payments) throws IOException {
        String[] parts = path.substring("/simplepay/".length()).split("/");
        if (parts.length == 1 && parts[0].equals("cancel")) {
            html(ex, 200, "Payment cancelled", "<p>The payment " + escape(query.get("paymentId"))
                    + " was cancelled. You can close this page.</p>");
            return;
        }
        Payments.Payment p = null;
        if (parts.length >= 2 && parts[0].equals("pay") && parts[1].matches("\\d{1,18}")) {
            p = payments.page(Long.parseLong(parts[1]));
        }
        if (p == null) {
            html(ex, 404, "Unknown payment", "<p>There is no such payment.</p>");
            return;
        }
        if (parts.length == 2) {
            String base = "/simplepay/pay/" + p.id;
            // Unlike the SimplePay hosted page, where the payer types in card details, this page
            // has no card form: it shows one fixed test card with plain Pay and Cancel links, and
            // another card number can be given only as the card query parameter of the ok link.
            html(ex, 200, "SimplePay payment", "<p>Merchant: fuel station autofuel</p>"
                    + "<p>Order: " + p.id + " &middot; transaction " + escape(p.txId) + "</p>"
                    + "<p>Amount: <b>" + p.amount + " " + Store.CURRENCY + "</b>"
                    + (p.saveCard ? " &middot; the card will be saved for later payments" : "") + "</p>"
                    + "<p>Card: " + Payments.DEFAULT_TEST_CARD + " (test card)</p>"
                    + "<p><a id=\"pay\" href=\"" + base + "/ok\">Pay</a> &nbsp; "
                    + "<a id=\"cancel\" href=\"" + base + "/cancel\">Cancel</a></p>");
        } else if (parts.length == 3 && parts[2].equals("ok")) {
            redirect(ex, payments.pagePay(p, query.get("card")));
        } else if (parts.length == 3 && parts[2].equals("cancel")) {
            redirect(ex, payments.pageCancel(p));
        } else {
            html(ex, 404, "Not found", "<p>Not found.</p>");
        }
    }

    static void html(HttpExchange ex, int status, String title, String content) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + content + "</body></html>";
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
