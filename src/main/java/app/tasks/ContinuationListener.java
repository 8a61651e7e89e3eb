/*
 * Links a SuccessContinuation to a follow-up TaskImpl. complete posts a ChainedTaskRunner for the
 * finished task onto the executor. The three listener callbacks copy the outcome into taskSource
 * as a result, an exception or a cancellation.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class ContinuationListener<TResult, TContinuationResult> implements OnSuccessListener<TContinuationResult>, // Next task listener
        OnFailureListener, // Next task listener
        OnCanceledListener, // Next task listener
        CompletionHandler {

    public final Executor executor; // Dispatcher executor

    public final SuccessContinuation continuation;

    public final TaskImpl taskSource; // Continuation next task

    @Override
    public final void cancel() {
        // Always throws, so this handler cannot be cancelled.
        throw new UnsupportedOperationException();
    }

    public ContinuationListener(@annotation.NonNull Executor executor, @annotation.NonNull SuccessContinuation continuation, @annotation.NonNull TaskImpl task) {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = task;
    }

    public static SuccessContinuation getContinuation(ContinuationListener listener) {
        return listener.continuation;
    }

    @Override
    public final void onCanceled() {
        // The try variant returns false if taskSource is already complete. setException and
        // setResult below throw DuplicateTaskCompletionException in that case.
        taskSource.trySetCanceled();
    }

    @Override
    public final void onFailure(@annotation.NonNull Exception e) {
        taskSource.setException(e);
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        taskSource.setResult(result);
    }

    @Override
    public final void complete(@annotation.NonNull Task task) {
        executor.execute(new ChainedTaskRunner(this, task));
    }

}
