/*
 * Continuation from a Boolean task to a Void task that reads the old task's result and returns
 * null.
 */
package api.lifecycle;

import app.tasks.Continuation;
import app.tasks.Task;

/** Drops a task's result: the new task succeeds with null when the old one does. */
public final class VoidContinuation implements Continuation<Boolean, Void> {
    @Override
    public Void then(Task<Boolean> task) {
        task.getResult();
        return null;
    }
}
