/*
 * Wraps a single id string; the no-argument constructor leaves it null until setOneSignalId is
 * called.
 */
package hu.wellera.lukapp.models;

public class OneSignalIdWrapper {

    public OneSignalIdWrapper(String id) {
        this.oneSignalId = id;
    }

    public OneSignalIdWrapper() {
    }

    private String oneSignalId;

    public String getOneSignalId() {
        return oneSignalId;
    }

    public void setOneSignalId(String id) {
        this.oneSignalId = id;
    }
}
