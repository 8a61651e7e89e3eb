/*
 * Runnable that, when run, calls ApiConnection.runWaitingCalls on the connection it was built
 * with.
 */
package api.lifecycle;

import com.google.android.gms.common.api.internal.ApiConnection;

public final class CallbackRunnable implements Runnable {
    public final ApiConnection target;

    public CallbackRunnable(ApiConnection target) {
        this.target = target;
    }

    @Override
    public final void run() {
        ApiConnection.runWaitingCalls(this.target);
    }
}
