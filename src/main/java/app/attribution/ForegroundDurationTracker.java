/*
 * Reports how long the app stayed in the foreground. The start time resets on each return to the
 * foreground, and each move to the background reports the whole seconds elapsed since then.
 */
package app.attribution;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public class ForegroundDurationTracker extends ForegroundTracker {
    public final DurationReporter reporter;
    public long startTime = SystemClock.uptimeMillis();

    public ForegroundDurationTracker(DurationReporter durationReporter) {
        this.reporter = durationReporter;
    }

    @Override
    public void onForeground() {
        this.startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onBackground() {
        // uptimeMillis stops during deep sleep, and the conversion truncates; for example, 2999 ms
        // reports 2.
        this.reporter.report(TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis() - this.startTime));
    }
}
