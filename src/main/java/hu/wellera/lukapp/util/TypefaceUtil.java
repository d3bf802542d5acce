/*
 * Loads the candarab font resource as a Typeface through ResourcesCompat.getFont for the given
 * context.
 */
package hu.wellera.lukapp.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import hu.wellera.lukapp.R;

public class TypefaceUtil {

    public static Typeface getCandarab(Context context) {
        return ResourcesCompat.getFont(context, R.font.candarab);
    }

}
