/*
 * Describes the current Android device. getCurrentDevice fills in ANDROID_ID, the given OneSignal
 * id, the default locale as a hyphenated tag, the OS release and a readable manufacturer and model
 * name. It copies coordinates only when the supplied location has both latitude and longitude.
 * Most setters are private, so those fields are filled only by the factory, while id token, OS and
 * phone type stay publicly settable.
 */
package hu.wellera.lukapp.models;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import hu.wellera.lukapp.util.StringUtils;

import java.util.Locale;

/**
 * This class represents an Android device
 *
 */
public class Device {

    private String deviceId;
    private String oneSignalId;
    private String localeId;
    private String operatingSystem;
    private String phoneType;
    /**
     * Together with lon, stays null when no complete location was given.
     */
    private Double lat;
    private Double lon;
    private String idToken;

    public Double getLat() {
        return lat;
    }

    private void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    private void setLon(Double lon) {
        this.lon = lon;
    }

    public String getDeviceId() {
        return deviceId;
    }

    private void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOneSignalId() {
        return oneSignalId;
    }

    private void setOneSignalId(String oneSignalId) {
        this.oneSignalId = oneSignalId;
    }

    public String getLocaleId() {
        return localeId;
    }

    private void setLocaleId(String localeId) {
        this.localeId = localeId;
    }

    public static Device getCurrentDevice(final Context context, String oneSignalUserId, UserLocation currentUserLocation) {
        Device device = new Device();
        device.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        device.setOneSignalId(oneSignalUserId);
        // Locale.toString joins parts with underscores, so "hu_HU" becomes "hu-HU".
        device.setLocaleId(Locale.getDefault().toString().replace('_', '-'));
        device.setOperatingSystem("Android " + Build.VERSION.RELEASE);
        device.setPhoneType(getDeviceName());

        if (currentUserLocation != null && currentUserLocation.getLat() != null && currentUserLocation.getLon() != null) {
            device.setLat(currentUserLocation.getLat());
            device.setLon(currentUserLocation.getLon());
        }

        return device;
    }

    /**
     * Avoids repeating the maker's name: "samsung" with "SM-G960F" gives "Samsung SM-G960F", while
     * a model already starting with the manufacturer is just capitalized; the startsWith check is
     * case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter of each whitespace-separated word and leaves everything else as
     * it is: "lg electronics" becomes "Lg Electronics" and "3com" becomes "3Com", because a
     * leading non-letter does not use up the pending capital.
     */
    private static String capitalize(String s) {
        if (StringUtils.isEmpty(s)) {
            return s;
        }
        final char[] arr = s.toCharArray();
        boolean capitalizeNext = true;

        final StringBuilder phrase = new StringBuilder();
        for (final char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

}
