/*
 * Cleanup task that calls ManagedApiClient.resumeConnecting on its client if that client has not
 * been garbage collected.
 */
package api.lifecycle;

import com.google.android.gms.common.api.internal.ManagedApiClient;

import java.lang.ref.WeakReference;

public final class WeakCleanupTask extends CleanupTask {
    /**
     * A weak reference, so a pending task does not keep the client alive; after collection the
     * task does nothing.
     */
    public final WeakReference<ManagedApiClient> targetRef;

    public WeakCleanupTask(ManagedApiClient target) {
        this.targetRef = new WeakReference(target);
    }

    @Override
    public final void dismissDialog() {
        ManagedApiClient target = this.targetRef.get();
        if (target != null) {
            ManagedApiClient.resumeConnecting(target);
        }
    }
}
