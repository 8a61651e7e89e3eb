/*
 * Writes exceptions to the Android log under a fixed tag and, when setCallback has stored a
 * callback, passes it their text.
 */
package logging;

import android.util.Log;

import app.util.refresh.UpdateThrottle;

/** Logs the refresh's errors, and hands them to the caller's callback when one is set. */
public final class LogUtil {
    /**
     * volatile, so a callback set on one thread is seen by logException on another.
     */
    private static volatile UpdateThrottle.LogCallback callback;

    private LogUtil() {
    }

    public static void setCallback(UpdateThrottle.LogCallback logCallback) {
        callback = logCallback;
    }

    public static void logException(Exception e) {
        Log.w("UpdateThrottle", e);
        // Read once into a local, so a concurrent setCallback(null) between the check and the call
        // cannot reach onLog.
        UpdateThrottle.LogCallback c = callback;
        if (c != null) {
            c.onLog(String.valueOf(e));
        }
    }
}
