/*
 * Executor-style lifecycle that adds posted runnables to an OnStopCallback held only through a
 * weak reference.
 */
package api.lifecycle;

import annotation.VisibleForTesting;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.lang.ref.WeakReference;

public final class WeakActivityExecutor extends ActivityLifecycle {
    /**
     * A weak reference, so this executor does not keep the callback and its activity from being
     * collected.
     */
    public final WeakReference<OnStopCallback> callbackRef;

    @VisibleForTesting(otherwise = 2)
    public WeakActivityExecutor(OnStopCallback onStopCallback) {
        this.callbackRef = new WeakReference(onStopCallback);
    }

    @Override
    @CanIgnoreReturnValue
    public final ActivityLifecycle post(Runnable runnable) {
        // Once the callback has been collected, any later post throws IllegalStateException
        // instead of dropping the runnable without notice.
        OnStopCallback onStopCallback = this.callbackRef.get();
        if (onStopCallback != null) {
            OnStopCallback.addRunnableTo(onStopCallback, runnable);
            // Returns itself, so posts can be chained.
            return this;
        }
        throw new IllegalStateException("The target activity has already been GC'd");
    }
}
