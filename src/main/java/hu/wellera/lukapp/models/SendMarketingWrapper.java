/*
 * Wraps a single marketing-approval flag, set at construction and changeable through the setter.
 */
package hu.wellera.lukapp.models;

public class SendMarketingWrapper {
    private boolean marketingApproved;

    public SendMarketingWrapper(boolean marketingApproved) {
        this.marketingApproved = marketingApproved;
    }

    /**
     * The boolean accessor uses the get prefix rather than is.
     */
    public boolean getMarketingApproved() {
        return marketingApproved;
    }

    public void setMarketingApproved(boolean marketingApproved) {
        this.marketingApproved = marketingApproved;
    }
}
