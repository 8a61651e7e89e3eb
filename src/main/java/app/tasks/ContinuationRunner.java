/*
 * Runs a plain continuation for a finished task and completes the dispatcher's completionSource
 * with the continuation's return value or with the exception it throws.
 */
package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

public final class ContinuationRunner implements Runnable {
    public final ContinuationDispatcher dispatcher;
    public final Task                   task;

    public ContinuationRunner(final ContinuationDispatcher dispatcher, final Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        // A canceled source cancels the result without running the continuation. A failed source
        // differs: its continuation still runs and may read the failure or recover from it.
        if (task.isCanceled()) {
            ContinuationDispatcher.getCompletionSource(dispatcher).trySetCanceled();
            return;
        }

        final Object result;
        try {
            result = ContinuationDispatcher.getContinuation(dispatcher).then(task);
        } catch (RuntimeExecutionException e) {
            // A wrapped cause is unwrapped only when it is an Exception.
            if (e.getCause() instanceof Exception) {
                ContinuationDispatcher.getCompletionSource(dispatcher).setException((Exception) e.getCause());
                return;
            }

            ContinuationDispatcher.getCompletionSource(dispatcher).setException(e);
            return;
        } catch (Exception e) {
            ContinuationDispatcher.getCompletionSource(dispatcher).setException(e);
            return;
        }

        ContinuationDispatcher.getCompletionSource(dispatcher).setResult(result);
    }
}
