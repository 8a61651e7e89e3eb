/*
 * Runs the owner's continuation on the completed task, casts its return value to a Task, and
 * registers the owner as that task's success, failure and cancel listener, so the task's outcome
 * reaches the owner's completionSource. Exceptions from the continuation, including a failed cast,
 * set the completionSource's exception directly.
 */
package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

public final class ContinuationChainer implements Runnable {
    public final ChainedContinuationTask owner;
    public final Task                    task;
    
    public ContinuationChainer(final ChainedContinuationTask owner, final Task task) {
        this.owner = owner;
        this.task = task;
    }
    
    @Override
    public final void run() {
        final Task continuationTask;
        try {
            continuationTask = (Task) ChainedContinuationTask.getContinuation(owner).then(task);
        } catch (RuntimeExecutionException e) {
            // A RuntimeExecutionException is unwrapped when its cause is an Exception, so
            // completionSource holds the underlying failure.
            if (e.getCause() instanceof Exception) {
                ChainedContinuationTask.getCompletionSource(owner).setException((Exception) e.getCause());
                return;
            }
            
            ChainedContinuationTask.getCompletionSource(owner).setException(e);
            return;
        } catch (Exception e) {
            ChainedContinuationTask.getCompletionSource(owner).setException(e);
            return;
        }
        
        // A null task has nothing to listen to, so it is turned into a failure instead.
        if (continuationTask == null) {
            owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        
        continuationTask.addOnSuccessListener(TaskExecutors.listenerExecutor, owner);
        continuationTask.addOnFailureListener(TaskExecutors.listenerExecutor, owner);
        continuationTask.addOnCanceledListener(TaskExecutors.listenerExecutor, owner);
    }
}
