/*
 * Writes cache errors to the Android log at warning level under one tag.
 */
package app.cache;

import android.util.Log;

public final class ErrorLogger {

    private ErrorLogger() {
    }

    /** Logs an error of the cache with the two short tags of where it happened. */
    public static void log(Throwable e, String area, String step) {
        // The message joins both tags, so area "x" and step "y" give "x/y", and the throwable's
        // stack trace is logged too.
        Log.w("DiskCache", area + "/" + step, e);
    }
}
