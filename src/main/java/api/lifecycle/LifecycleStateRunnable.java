/*
 * Runnable that brings a newly added LifecycleCallback up to date with its fragment. It reads the
 * fragment's numeric state and calls each callback method whose threshold that state has reached,
 * in lifecycle order. On creation it passes the callback its own saved bundle, found under its
 * key.
 */
package api.lifecycle;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class LifecycleStateRunnable implements Runnable {
    public final LifecycleFragmentImpl fragment;
    public final LifecycleCallback callback;
    public final String key;

    public LifecycleStateRunnable(LifecycleFragmentImpl fragment, LifecycleCallback callback, String key) {
        this.fragment = fragment;
        this.callback = callback;
        this.key = key;
    }

    // Replays the lifecycle events the fragment has already passed through.
    @Override
    public final void run() {
        Bundle bundle = null;
        // State is read again before each step rather than once. For example, state 3 yields
        // onCreate, onStart and onResume, while state 5 yields all five calls.
        if (LifecycleFragmentImpl.getState(this.fragment) > 0) {
            LifecycleCallback lifecycleCallback = this.callback;
            if (LifecycleFragmentImpl.getSavedBundle(this.fragment) != null) {
                // Each callback's saved state is nested in the fragment's saved bundle under its
                // key; a missing fragment bundle or key gives onCreate a null bundle.
                bundle = LifecycleFragmentImpl.getSavedBundle(this.fragment).getBundle(this.key);
            }
            lifecycleCallback.onCreate(bundle);
        }
        if (LifecycleFragmentImpl.getState(this.fragment) >= 2) {
            this.callback.onStart();
        }
        if (LifecycleFragmentImpl.getState(this.fragment) >= 3) {
            this.callback.onResume();
        }
        if (LifecycleFragmentImpl.getState(this.fragment) >= 4) {
            this.callback.onStop();
        }
        if (LifecycleFragmentImpl.getState(this.fragment) >= 5) {
            this.callback.onDestroy();
        }
    }
}
