package hu.wellera.lukapp.models;

import java.text.Collator;
import java.util.Locale;

/**
 * A country of the country spinner, held as a locale. The spinner shows the country's name in the
 * device language.
 */
public class Country {

    private final Locale locale;

    public Country(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Orders by country name in the device language's alphabet. Two locales of the same country
     * compare as 0, so a sorted set keeps one entry per country.
     */
    public int compare(Country other) {
        return Collator.getInstance().compare(locale.getDisplayCountry(), other.getLocale().getDisplayCountry());
    }

    @Override
    public String toString() {
        return locale.getDisplayCountry();
    }
}
