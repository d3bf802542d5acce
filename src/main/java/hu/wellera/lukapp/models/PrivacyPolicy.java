/*
 * Holds a privacy policy version string and its notice text, both null until set through the
 * setters.
 */
package hu.wellera.lukapp.models;

public class PrivacyPolicy {

    private String privacyVersion;

    private String notice;

    public PrivacyPolicy() {
    }

    public String getPrivacyVersion() {
        return privacyVersion;
    }

    public void setPrivacyVersion(String privacyVersion) {
        this.privacyVersion = privacyVersion;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
