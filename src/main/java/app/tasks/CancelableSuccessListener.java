/*
 * Completion handler that hands a successful task to an OnSuccessListener on the chosen executor,
 * unless cancel has already cleared the listener. The listener reference is guarded by lock, and
 * failed or canceled tasks are ignored. Static accessors expose the listener and lock of a given
 * instance.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class CancelableSuccessListener implements CompletionHandler {

    public final Object lock = new Object();

    public final Executor executor;

    @concurrent.GuardedBy("lock")
    @nullness.Nullable
    public OnSuccessListener listener;

    public CancelableSuccessListener(@annotation.NonNull Executor executor, @annotation.NonNull OnSuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public static OnSuccessListener getListener(CancelableSuccessListener owner) {
        return owner.listener;
    }

    public static Object getLock(CancelableSuccessListener owner) {
        return owner.lock;
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            this.listener = null;
        }
    }

    @Override
    public final void complete(@annotation.NonNull Task task) {
        if (task.isSuccessful()) {
            synchronized (lock) {
                // A null listener means cancel already ran, so nothing is posted.
                if (this.listener == null) {
                    return;
                }
            }
            executor.execute(new SuccessNotifier(this, task));
        }
    }

}
