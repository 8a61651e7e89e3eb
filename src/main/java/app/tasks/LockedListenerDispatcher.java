/*
 * Delivers every task outcome, whether success, failure or cancellation, to an OnCompleteListener
 * on the given executor through a ResultNotifier. cancel clears the lock-guarded listener.
 * complete skips scheduling once the listener is cleared, and the notifier checks it again under
 * the same lock, so a listener detached after scheduling is not called.
 */
package app.tasks;

import java.util.concurrent.Executor;

import annotation.NonNull;

import concurrent.GuardedBy;

import nullness.Nullable;

public final class LockedListenerDispatcher implements CompletionHandler {
	public final Object           lock = new Object();
	public final Executor         executor;
	@Nullable
	@GuardedBy("lock") public OnCompleteListener listener;
	
	public LockedListenerDispatcher(@NonNull final Executor executor,
	                                @NonNull final OnCompleteListener listener
	) {
		this.executor = executor;
		this.listener = listener;
	}
	
	public static OnCompleteListener getListener(final LockedListenerDispatcher dispatcher) {
		return dispatcher.listener;
	}
	
	public static Object getLock(final LockedListenerDispatcher dispatcher) {
		return dispatcher.lock;
	}
	
	@Override
	public final void cancel() {
		synchronized(lock) {
			listener = null;
		}
	}
	
	@Override
	public final void complete(@NonNull final Task task) {
		synchronized(lock) {
			if(listener == null) {
				return;
			}
		}
		
		executor.execute(new ResultNotifier(this, task));
	}
}
