package api.lifecycle;

import com.google.android.gms.common.api.internal.o00oO0o_2;

/**
 * Wraps the call on target as a Runnable so it can be posted or executed.
 */
public final class CallbackRunnable implements Runnable {
    public final o00oO0o_2 target;

    public CallbackRunnable(o00oO0o_2 target) {
        this.target = target;
    }

    @Override
    public final void run() {
        o00oO0o_2.OooOoO(this.target);
    }
}
