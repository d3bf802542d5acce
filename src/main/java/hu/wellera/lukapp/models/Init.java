/*
 * Groups the privacy policy and hotline objects into one container with getters and setters.
 */
package hu.wellera.lukapp.models;

public class Init {

    private PrivacyPolicy privacyPolicy;

    private Hotline hotline;

    public PrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(PrivacyPolicy privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public Hotline getHotline() {
        return hotline;
    }

    public void setHotline(Hotline hotline) {
        this.hotline = hotline;
    }

    /**
     * Embeds the nested objects' own toString output; PrivacyPolicy does not override toString, so
     * it shows in the default class-and-hash form.
     */
    @Override
    public String toString() {
        return "Init{" +
                "privacyPolicy=" + privacyPolicy +
                ", hotline=" + hotline +
                '}';
    }
}
