/*
 * Runs a continuation that returns a task once its source task completes, then copies that
 * returned task's outcome into completionSource. complete schedules a ContinuationChainer on the
 * executor. The chainer then registers this same object as the success, failure and cancel
 * listener on the continuation's task, and each of those callbacks copies the matching outcome
 * into completionSource.
 */
package app.tasks;

import java.util.concurrent.Executor;

import annotation.NonNull;

public final class ChainedContinuationTask<TResult, TContinuationResult> implements OnSuccessListener<TContinuationResult>,
                                                                                    OnFailureListener,
                                                                                    OnCanceledListener,
                                                                                    CompletionHandler {
    public final Executor      executor;
    public final Continuation  continuation;
    public final TaskImpl      completionSource;
    
    public ChainedContinuationTask(@NonNull final Executor executor,
                                   @NonNull final Continuation continuation,
                                   @NonNull final TaskImpl completionSource
    ) {
        this.executor = executor;
        this.continuation = continuation;
        this.completionSource = completionSource;
    }
    
    public static Continuation getContinuation(final ChainedContinuationTask task) {
        return task.continuation;
    }
    
    public static TaskImpl getCompletionSource(final ChainedContinuationTask task) {
        return task.completionSource;
    }
    
    @Override
    public final void cancel() {
        // Handlers of this kind cannot be detached, so calling cancel always throws.
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final void complete(@NonNull final Task task) {
        // Runs on every completion of the source task, including failure and cancellation; the
        // continuation receives the task itself and decides how to handle its state.
        executor.execute(new ContinuationChainer(this, task));
    }
    
    @Override
    public final void onCanceled() {
        completionSource.trySetCanceled();
    }
    
    @Override
    public final void onFailure(final @NonNull Exception exception) {
        completionSource.setException(exception);
    }
    
    @Override
    public final void onSuccess(final TContinuationResult result) {
        //noinspection unchecked
        completionSource.setResult(result);
    }
}
