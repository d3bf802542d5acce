package hu.wellera.lukapp.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds the Gson used for intent extras and error bodies. Dates use the same pattern as the REST
 * converter in AbstractNetModule, so a date keeps its form between the wire and an intent.
 */
public class GsonFactory {

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * A new instance on every call; Gson itself is thread safe, so callers may keep it.
     */
    public static Gson create() {
        return new GsonBuilder()
                .setDateFormat(DATE_FORMAT)
                .create();
    }
}
