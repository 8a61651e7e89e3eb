/*
 * Runnable that passes a failed task's exception to the listener held by a FailureDispatcher. It
 * reads and calls that listener under the dispatcher's lock and skips delivery if the listener is
 * cleared.
 */
package app.tasks;

import app.util.Preconditions;

public final class FailureNotifier implements Runnable {

    public final FailureDispatcher owner;

    public final Task task;

    @Override
    public final void run() {
        synchronized (owner.getLock(owner)) {
            if (owner.getListener(owner) != null) {
                owner.getListener(owner).onFailure(Preconditions.checkNotNull(task.getException()));
            }
        }
    }

    public FailureNotifier(FailureDispatcher owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

}
