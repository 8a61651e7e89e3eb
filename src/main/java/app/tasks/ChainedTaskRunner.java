/*
 * Runs the owner's continuation on the source task's result and chains the owner onto the task
 * that the continuation returns, so the owner is later told of that task's outcome. Any exception
 * or cancellation raised while reading the result or running the continuation goes straight to the
 * owner instead.
 */
package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;

public final class ChainedTaskRunner implements Runnable {
    public final ContinuationListener owner;
    public final Task                 task;
    
    public ChainedTaskRunner(final ContinuationListener owner, final Task task) {
        this.owner = owner;
        this.task = task;
    }
    
    @Override
    public final void run() {
        final Task continuationTask;
        try {
            continuationTask = ContinuationListener.getContinuation(owner).then(task.getResult());
        } catch (RuntimeExecutionException e) {
            // A wrapped cause that is an Exception is reported unwrapped; otherwise, for example
            // when the cause is an Error, the wrapper itself is reported.
            if (e.getCause() instanceof Exception) {
                owner.onFailure((Exception) e.getCause());
                return;
            }
            
            owner.onFailure(e);
            return;
        } catch (CancellationException e) {
            owner.onCanceled();
            return;
        } catch (Exception e) {
            owner.onFailure(e);
            return;
        }
        
        if (continuationTask == null) {
            owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        
        continuationTask.addOnSuccessListener(TaskExecutors.listenerExecutor, owner);
        continuationTask.addOnFailureListener(TaskExecutors.listenerExecutor, owner);
        continuationTask.addOnCanceledListener(TaskExecutors.listenerExecutor, owner);
    }
}
