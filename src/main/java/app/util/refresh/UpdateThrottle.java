/*
 * Initializes the SDK manager on every call, then runs RefreshTask at most once per 600 seconds of
 * elapsed realtime. The time of the last run is kept in a shared static field. Any exception is
 * logged and reported as false.
 */
package app.util.refresh;

import android.content.Context;
import android.os.SystemClock;

import logging.LogUtil;
import manager.SdkManager;
import task.RefreshTask;

/**
 * Runs the refresh task at most once every 10 minutes.
 */
public class UpdateThrottle {

    /**
     * Starts at 0, so a first call within 600 seconds of boot is still skipped.
     */
    public static long lastRefreshTime;

    public static boolean refresh(Context context) {
        try {
            SdkManager.getInstance().init(context);

            // Throttle to once per 10 minutes
            long currentTime = SystemClock.elapsedRealtime() / 1000;
            // Example: last run at 1000 s and now 1599 s gives 599, so the call is skipped; at
            // 1600 s it runs.
            if (currentTime - lastRefreshTime < 600) {
                return false;
            }

            // The time is recorded before RefreshTask runs, so a failing task still blocks retries
            // until the window passes.
            lastRefreshTime = currentTime;

            RefreshTask.run(context);

            return true;
        } catch (Exception e) {
            LogUtil.logException(e);
            return false;
        }
    }

    public static void setLogCallback(LogCallback callback) {
        LogUtil.setCallback(callback);
    }

    public interface LogCallback {
        void onLog(String message);
    }
}
