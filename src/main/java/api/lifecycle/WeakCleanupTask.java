package api.lifecycle;

import com.google.android.gms.common.api.internal.o00O0O_2;

import java.lang.ref.WeakReference;

public final class WeakCleanupTask extends CleanupTask {
    /**
     * Held weakly so a pending cleanup does not keep target alive. If target was collected first,
     * nothing happens.
     */
    public final WeakReference<o00O0O_2> targetRef;

    public WeakCleanupTask(o00O0O_2 target) {
        this.targetRef = new WeakReference(target);
    }

    @Override
    public final void dismissDialog() {
        o00O0O_2 target = (o00O0O_2) this.targetRef.get();
        if (target != null) {
            o00O0O_2.Oooo(target);
        }
    }
}
