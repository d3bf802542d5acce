package hu.wellera.lukapp.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.WindowManager;

public class UtilsHelper {

    /**
     * Width and height of the default display in pixels. Falls back to the resources' display
     * metrics when no window manager is available for the context.
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getSize(size);
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size.set(metrics.widthPixels, metrics.heightPixels);
        }
        return size;
    }

    /**
     * Null or empty text is not a valid address.
     */
    public static boolean isValidEmail(CharSequence email) {
        return !StringUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
