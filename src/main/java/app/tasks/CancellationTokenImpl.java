/*
 * Represents cancellation as completion of an internal task. cancel completes that task with a
 * null result, and isCancellationRequested reports whether it has completed. register attaches
 * each listener to the task as a success listener on the default executor.
 */
package app.tasks;

import annotation.NonNull;

public final class CancellationTokenImpl extends CancellationToken {
    public final TaskImpl task = new TaskImpl<>();
    
    public CancellationTokenImpl() { }
    
    @Override
    public final boolean isCancellationRequested() {
        return task.isComplete();
    }
    
    @Override
    @NonNull public final CancellationToken register(@NonNull final OnTokenCanceledListener listener) {
        task.addOnSuccessListener(TaskExecutors.defaultExecutor, new CancelOnSuccessListener(this, listener));
        return this;
    }
    
    public final void cancel() { task.trySetResult(null); }
}
