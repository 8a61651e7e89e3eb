/*
 * Abstract handle for posting runnables against an activity; fromActivity builds its concrete
 * instance from OnStopCallback.getOrCreate for that activity.
 */
package api.lifecycle;

import annotation.NonNull;

import android.app.Activity;

import app.annotations.KeepMarker;

@KeepMarker
public abstract class ActivityLifecycle {

    @NonNull
    @KeepMarker
    public static final ActivityLifecycle fromActivity(@NonNull Activity activity) {
        return new WeakActivityExecutor(OnStopCallback.getOrCreate(activity));
    }

    @NonNull
    @KeepMarker
    public abstract ActivityLifecycle post(@NonNull Runnable runnable);
}
