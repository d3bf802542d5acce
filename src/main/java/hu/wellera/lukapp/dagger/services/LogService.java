/*
 * Sends log output both to the Crashlytics breadcrumb log and to Logcat, with the source object's
 * class name as the tag. logException prints the stack trace into a UTF-8 string first, and
 * logError logs a given text. Both append three newlines and record any exception raised while
 * logging to Crashlytics as non-fatal, so logging never throws to the caller.
 */
package hu.wellera.lukapp.dagger.services;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class LogService {

    public void logException(final Object source, final Throwable t) {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             PrintStream ps = new PrintStream(bos)){
            t.printStackTrace(ps);
            final StringBuffer content = new StringBuffer();
            content.append(new String(bos.toByteArray(), "utf-8"));
            content.append("\n\n\n");
            // The class name is joined to the content with no separator, for example
            // "a.b.Foojava.io.IOException: ...".
            FirebaseCrashlytics.getInstance().log(source.getClass().getName() + content.toString());
            Log.e(source.getClass().getName(), content.toString());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void logError(final Object source, final String data) {
        try {
            final StringBuffer content = new StringBuffer();
            content.append(data);
            content.append("\n\n\n");
            FirebaseCrashlytics.getInstance().log(source.getClass().getName() + content.toString());
            Log.e(source.getClass().getName(), content.toString());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void logInfo(final Class classz, final Object data) {
        // Null data is skipped, so nothing reaches Crashlytics or Logcat.
        if (data == null) {
            return;
        }
        FirebaseCrashlytics.getInstance().log(classz.getName() + data.toString());
        Log.i(classz.getName(), data.toString());
    }

    /**
     * Takes the class from the source object and passes it on to the Class-based overload.
     */
    public void logInfo(final Object source, final Object data) {
        logInfo(source.getClass(), data);
    }
}
