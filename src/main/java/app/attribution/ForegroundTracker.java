/*
 * Detects foreground and background transitions from activity pause and resume callbacks, using a
 * main-looper handler. A pause schedules a BackgroundTask to run 500 ms later, and a resume within
 * that window cancels it, so a quick pause and resume never runs the task. Subclasses get
 * onForeground only when a resume follows a point where inForeground was set false.
 */
package app.attribution;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class ForegroundTracker extends ActivityLifecycleAdapter {
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, so the first resume does not call onForeground. Within this class, only
     * setInForeground clears it.
     */
    public volatile boolean inForeground = true;
    public volatile boolean paused = false;
    public Runnable pendingTask = null;

    public abstract void onBackground();

    public abstract void onForeground();

    public static boolean setInForeground(ForegroundTracker foregroundTracker, boolean inForeground) {
        foregroundTracker.inForeground = inForeground;
        return inForeground;
    }

    public static boolean isInForeground(ForegroundTracker foregroundTracker) {
        return foregroundTracker.inForeground;
    }

    public static boolean isPaused(ForegroundTracker foregroundTracker) {
        return foregroundTracker.paused;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        this.paused = true;
        if (this.pendingTask != null) {
            // Cancels any earlier pending task so that at most one is queued at a time.
            this.handler.removeCallbacks(this.pendingTask);
        }
        this.pendingTask = new BackgroundTask(this);
        this.handler.postDelayed(this.pendingTask, 500);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        boolean wasInBackground = !this.inForeground;
        this.inForeground = true;
        this.paused = false;
        if (this.pendingTask != null) {
            this.handler.removeCallbacks(this.pendingTask);
            this.pendingTask = null;
        }
        if (wasInBackground) {
            onForeground();
        }
    }
}
