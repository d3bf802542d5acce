package hu.wellera.lukapp;

/**
 * Environment settings of the payment provider.
 */
public class Configuration {

    /**
     * Page that takes the legacy SimplePay form post (v1 LiveUpdate). The v2 flow gets its page URL
     * from the backend instead.
     */
    private static final String SIMPLE_PAY_URL = "https://secure.simplepay.hu/payment/order/lu.php";

    public static String getSimplePayUrl() {
        return SIMPLE_PAY_URL;
    }
}
