/*
 * Adapts a plain continuation into a CompletionHandler. When the source task completes, complete
 * schedules a ContinuationRunner on the executor. The runner stores the continuation's value, its
 * exception, or the source's cancellation in completionSource. Handlers of this kind cannot be
 * detached, so cancel always throws UnsupportedOperationException.
 */
package app.tasks;

import java.util.concurrent.Executor;

import annotation.NonNull;

public final class ContinuationDispatcher implements CompletionHandler {
	public final Executor      executor;
	public final Continuation continuation;
	public final TaskImpl      completionSource;
	
	public ContinuationDispatcher(@NonNull final Executor executor,
	                              @NonNull final Continuation continuation,
	                              @NonNull final TaskImpl completionSource
	) {
		this.executor = executor;
		this.continuation = continuation;
		this.completionSource = completionSource;
	}
	
	public static Continuation getContinuation(final ContinuationDispatcher dispatcher) {
		return dispatcher.continuation;
	}
	
	public static TaskImpl getCompletionSource(final ContinuationDispatcher dispatcher) {
		return dispatcher.completionSource;
	}
	
	@Override
	public final void cancel() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public final void complete(@NonNull final Task task) {
		executor.execute(new ContinuationRunner(this, task));
	}
}
