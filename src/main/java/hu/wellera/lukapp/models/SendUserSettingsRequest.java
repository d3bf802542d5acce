/*
 * Carries user settings for sending: a startup-screen choice as a string and a paid deposit that
 * may be null.
 */
package hu.wellera.lukapp.models;

public class SendUserSettingsRequest {

    /**
     * A plain string rather than the MobileStartup type, so any text is accepted here.
     */
    private String mobileStartup;

    private Integer paidDeposit;

    public Integer getPaidDeposit() {
        return paidDeposit;
    }

    public void setPaidDeposit(Integer paidDeposit) {
        this.paidDeposit = paidDeposit;
    }

    public String getMobileStartup() {
        return mobileStartup;
    }

    public void setMobileStartup(String mobileStartup) {
        this.mobileStartup = mobileStartup;
    }
}
