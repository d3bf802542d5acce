/*
 * Static formatting helpers that turn dates, minute counts, number strings and currency codes into
 * display text. Each returns a fallback string instead of failing when its main input is null or
 * empty.
 */
package hu.wellera.lukapp.util;

import android.content.res.Resources;

import hu.wellera.lukapp.R;

import org.apache.commons.lang3.StringUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataHelper {


    /**
     * Uses a fixed year-month-day pattern joined by hyphens, and builds a new formatter on each
     * call.
     */
    public static String getFormattedDate(Date d) {
        String dateValue = "";
        if (d == null) return dateValue;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        dateValue = formatter.format(d);
        return dateValue;
    }

    /**
     * Null gives zero with R.string.minute; any non-null value, 1 included, uses R.string.minutes,
     * e.g. 45 gives "45 " followed by that string.
     */
    public static String getFormattedDuration(Long durationMinute, Resources resources) {
        if (durationMinute == null) return "0 " + resources.getString(R.string.minute);
        return durationMinute + " " + resources.getString(R.string.minutes);
    }

    public static String getLocalizedFormattedDateAndTime(Date date, Locale locale) {
        String dateValue = "";
        if (date == null) return dateValue;
        DateFormat formatter = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.LONG, SimpleDateFormat.SHORT, locale);
        dateValue = formatter.format(date);
        return dateValue;
    }


    public static String getLocalizedAmount(final String amount) {
        return getLocalizedAmount(amount, Locale.getDefault(), -1);
    }

    public static String getLocalizedAmount(final String amount, int minimumFractionDigits) {
        return getLocalizedAmount(amount, Locale.getDefault(), minimumFractionDigits);
    }

    /**
     * Parses amount with English rules (dot for decimals, comma for grouping) and reformats the
     * double in targetLocale, e.g. "1234.5" with Locale.GERMANY and 2 gives "1.234,50". A negative
     * minimumFractionDigits, as the shorter overloads pass, is treated as 0 by NumberFormat. If
     * parsing throws, the input string is returned unchanged.
     */
    public static String getLocalizedAmount(final String amount, final Locale targetLocale, final int minimumFractionDigits) {
        if (StringUtils.isEmpty(amount)) return "0";
        String retValue = amount;
        try {
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
            Number num = nf.parse(amount);
            double parsedDoubleValue = num.doubleValue();
            NumberFormat targetNf = DecimalFormat.getInstance(targetLocale);
            targetNf.setMinimumFractionDigits(minimumFractionDigits);
            retValue = targetNf.format(parsedDoubleValue);
        } catch (Exception e) {
            //empty on purpose
        }
        return retValue;
    }

    /**
     * Blank input becomes "Ft"; otherwise the code is matched after trimming, ignoring case, and
     * replaced in the lowercased original, so " HUF " becomes " Ft " and "EUR" becomes "€", while
     * any other code such as "USD" comes back as given.
     */
    public static String convertCurrency(String currency) {
        String returnedCurrency = currency;
        if (StringUtils.isBlank(currency))
            returnedCurrency = "Ft";
        else if ("huf".equalsIgnoreCase(currency.trim()))
            returnedCurrency = currency.toLowerCase().replace("huf", "Ft");
        else if ("eur".equalsIgnoreCase(currency.trim()))
            returnedCurrency = currency.toLowerCase().replace("eur", "€");
        return returnedCurrency;
    }

}
