/*
 * Describes one news image: its id and URL, two display flags, a background colour and a
 * terms-and-conditions link, all filled through setters after the no-argument constructor.
 */
package hu.wellera.lukapp.models;

public class NewsImage {
    private String imageId;

    private String imageUrl;

    /**
     * Both boolean flags default to false until a setter runs, so an unset image reports false
     * from isShowButtons and isAlwaysShow.
     */
    private boolean showButtons;

    private boolean alwaysShow;

    /**
     * Kept as a raw string; no colour format is checked here.
     */
    private String backgroundColor;

    private String termsAndConditionsLink;

    public NewsImage() {
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isShowButtons() {
        return showButtons;
    }

    public void setShowButtons(boolean showButtons) {
        this.showButtons = showButtons;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTermsAndConditionsLink() {
        return termsAndConditionsLink;
    }

    public void setTermsAndConditionsLink(String termsAndConditionsLink) {
        this.termsAndConditionsLink = termsAndConditionsLink;
    }

    public boolean isAlwaysShow() {
        return alwaysShow;
    }

    public void setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }
}
