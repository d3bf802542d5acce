package hu.wellera.lukapp;

import android.content.Context;

import hu.wellera.lukapp.dagger.services.LogService;

/**
 * Logs an uncaught exception through LogService, tagged with the activity that installed the
 * handler, and then hands it on to the default handler that was in place before, so the platform
 * still ends the process as usual.
 */
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final LogService logService;
    private final Context context;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public MyUncaughtExceptionHandler(LogService logService, Context context) {
        this.logService = logService;
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Every activity installs a new handler. Taking over the replaced handler's predecessor
        // keeps the chain one link long, so an exception is logged once.
        if (current instanceof MyUncaughtExceptionHandler) {
            current = ((MyUncaughtExceptionHandler) current).previousHandler;
        }
        this.previousHandler = current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            logService.logException(context, throwable);
        } finally {
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
