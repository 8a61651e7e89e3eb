/*
 * Lifecycle callback attached once per activity under the key TaskOnStopCallback. When the
 * activity stops, it calls cancel on every completion handler registered with it and then empties
 * its list. Handlers are held through weak references in a list that also serves as its own lock.
 */
package app.tasks;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import api.lifecycle.LifecycleFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TaskStopCallback extends LifecycleCallback {

    public static TaskStopCallback getOrCreateForActivity(Activity activity) {
        LifecycleFragment fragment = getFragment(activity);
        TaskStopCallback callback = fragment.getCallback("TaskOnStopCallback", TaskStopCallback.class);
        // The constructor registers the new instance under the same key, so the next call for this
        // activity finds it.
        return callback == null ? new TaskStopCallback(fragment) : callback;
    }

    public TaskStopCallback(LifecycleFragment fragment) {
        super(fragment);
        mLifecycleFragment.addCallback("TaskOnStopCallback", this);
    }

    public final List pendingListeners = new ArrayList<>();

    @annotation.CallSuper
    @Override
    public final void onStop() {
        synchronized (pendingListeners) {
            for (Iterator iterator = pendingListeners.iterator(); iterator.hasNext(); ) {
                WeakReference<CompletionHandler> ref = (WeakReference<CompletionHandler>) iterator.next();
                final CompletionHandler listener = ref.get();
                if (listener != null) {
                    listener.cancel(); // call only if ref is exists
                }
            }
            // Clearing after the loop means each stop cancels a registered handler at most once,
            // and later stops skip it.
            pendingListeners.clear();
        }
    }

    public final void addListener(CompletionHandler listener) {
        synchronized (pendingListeners) {
            pendingListeners.add(new WeakReference<>(listener));
        }
    }

}
