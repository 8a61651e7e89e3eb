/*
 * run stores SystemClock.elapsedRealtime, which counts from boot and includes deep sleep, so
 * lastRun can be compared only with that clock.
 */
package task;

import android.content.Context;
import android.os.SystemClock;

/** The refresh UpdateThrottle lets through: it records when it last ran. */
public final class RefreshTask {
    public static volatile long lastRun;

    private RefreshTask() {
    }

    public static void run(Context context) {
        lastRun = SystemClock.elapsedRealtime();
    }
}
