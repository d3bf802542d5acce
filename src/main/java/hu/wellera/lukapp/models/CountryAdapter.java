/*
 * Spinner adapter listing one entry per country, built from the available locales and sorted by
 * Country.compare. A "select country" placeholder sits at index 0, grayed in the dropdown and
 * never selectable, while the closed spinner always shows yellow text. getCountryIndex turns a
 * country code into a list position. It resolves the code to a locale through a chain of
 * fallbacks, then matches that locale's string against the same list the adapter shows.
 */
package hu.wellera.lukapp.models;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.util.StringUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeSet;

public class CountryAdapter extends ArrayAdapter<Country> {

    /**
     * Built by a second getCountries call; its positions match the adapter's items because both
     * lists come from the same logic on the same locales.
     */
    private ArrayList<Country> countries;
    private final Context context;

    public CountryAdapter(Context context) {
        // The list passed to super cannot be read from an instance field before super runs, so it
        // is built here and built again for the countries field.
        super(context, R.layout.simple_spinner_item_yellow_center, getCountries(context));
        this.context = context;
        this.countries = getCountries(context);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    private static ArrayList<Country> getCountries(Context context) {
        Locale[] locales = Locale.getAvailableLocales();
        // The TreeSet both sorts and drops any locale that Country.compare reports equal to one
        // already added.
        TreeSet<Country> countrySet = new TreeSet<>((first, second) -> first.compare(second));

        for (Locale locale : locales) {
            // Language-only locales have no display country and are left out.
            if (StringUtils.isNotEmpty(locale.getDisplayCountry())) {
                countrySet.add(new Country(locale));
            }
        }

        ArrayList<Country> countryList = new ArrayList<>(countrySet);
        // The placeholder's country field carries the localized "select country" text; isEnabled
        // and getDropDownView depend on it being at position 0.
        countryList.add(0, new Country(new Locale("no language", context.getResources().getString(R.string.select_country), "")));
        return countryList;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view;

        if (position == 0) {
            tv.setTextColor(Color.GRAY);
        } else {
            tv.setTextColor(Color.BLACK);
        }

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view;
        final int textColor = ContextCompat.getColor(getContext(), R.color.yellow);
        textView.setTextColor(textColor);
        return view;
    }

    /**
     * Compares full locale strings, ignoring case, and returns the first matching position; when
     * nothing matches it returns 1, the first entry after the placeholder.
     */
    public int getCountryIndex(Resources resources, String vehicleOriginCountryId) {
        Country vehicleOriginCountry = getCountryFromCountryCode(resources, vehicleOriginCountryId);

        for (int i = 0; i < countries.size(); i++) {
            if (vehicleOriginCountry.getLocale().toString().equalsIgnoreCase(countries.get(i).getLocale().toString())) {
                return i;
            }
        }

        return 1;
    }

    private boolean hasSameCountry(Country vehicleOriginCountry, int index) {
        return StringUtils.isNotBlank(countries.get(index).getLocale().getCountry())
                && countries.get(index).getLocale().getCountry().equalsIgnoreCase(vehicleOriginCountry.getLocale().getCountry());
    }

    private boolean hasSameLanguage(Country vehicleOriginCountry, int index) {
        return StringUtils.isNotBlank(countries.get(index).getLocale().getLanguage())
                && countries.get(index).getLocale().getLanguage().equalsIgnoreCase(vehicleOriginCountry.getLocale().getLanguage());
    }

    /**
     * Tries, in order: a locale whose country equals the code; then the first locale with country
     * or language "hu"; then the device default locale. Only locales with a display country count,
     * and the second available locale is the last resort.
     */
    private Country getCountryFromCountryCode(Resources resources, String vehicleCountryCode) {
        Locale[] locales = Locale.getAvailableLocales();

        // 1./ Locale.getDisplayCountry() name is Not Empty The Given Filter, AND
        // 2./ Locale.getCountry().equalsIgnoreCase("Country code")
        for (Locale countryLocale : locales) {
            // A null or empty code skips every iteration, so the search goes straight to the
            // fallbacks.
            if (vehicleCountryCode == null || vehicleCountryCode.isEmpty())
                continue;

            if (StringUtils.isNotEmpty(countryLocale.getDisplayCountry())
                    && countryLocale.getCountry().equalsIgnoreCase(vehicleCountryCode)) {
                return new Country(countryLocale);
            }
        }

        // 1./ Locale.getDisplayCountry() name is Not Empty The Given Filter, AND
        // 2./ Locale.getCountry().equalsIgnoreCase("Default country code") || Locale.getLanguage().equalsIgnoreCase("Default language code")
        for (Locale countryLocale : locales) {
            if (StringUtils.isNotEmpty(countryLocale.getDisplayCountry())
                    && (countryLocale.getCountry().equalsIgnoreCase("hu")
                    || countryLocale.getLanguage().equalsIgnoreCase("hu"))) {
                return new Country(countryLocale);
            }
        }

        // 1./ Locale.getDisplayCountry() name is Not Empty The Given Filter, AND
        // 2./ Default user Locale
        for (Locale countryLocale : locales) {
            if (StringUtils.isNotEmpty(countryLocale.getDisplayCountry())
                    && countryLocale.equals(Locale.getDefault())) {
                return new Country(countryLocale);
            }
        }

        return new Country(locales[1]);
    }

    @Override
    public boolean isEnabled(int position) {
        // Disables position 0 so the placeholder cannot be picked.
        return position != 0;
    }

}
