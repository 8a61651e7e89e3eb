/*
 * A posted task that moves a ForegroundTracker to the background through its static accessors.
 */
package app.attribution;

/** Runs 500 ms after a pause: if no activity resumed since, the app went to the background. */
public class BackgroundTask implements Runnable {
    public final ForegroundTracker tracker;

    public BackgroundTask(ForegroundTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        // Requiring the foreground flag as well means a later run after the switch does nothing,
        // so onBackground fires once.
        if (ForegroundTracker.isInForeground(tracker) && ForegroundTracker.isPaused(tracker)) {
            ForegroundTracker.setInForeground(tracker, false);
            tracker.onBackground();
        }
    }
}
