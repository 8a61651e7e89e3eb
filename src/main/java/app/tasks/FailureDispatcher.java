/*
 * Delivers a task's failure to an OnFailureListener on the given executor through a
 * FailureNotifier. The listener is guarded by lock and can be cleared by cancel. complete checks
 * it before scheduling, so a detached listener causes no executor work.
 */
package app.tasks;

import java.util.concurrent.Executor;

import annotation.NonNull;

import concurrent.GuardedBy;

import nullness.Nullable;

public final class FailureDispatcher implements CompletionHandler {
	public final Object           lock = new Object();
	public final Executor         executor;
	@Nullable
	@GuardedBy("lock") public OnFailureListener listener;
	
	public FailureDispatcher(@NonNull final Executor executor,
	                         @NonNull final OnFailureListener listener
	) {
		this.executor = executor;
		this.listener = listener;
	}
	
	public static OnFailureListener getListener(final FailureDispatcher dispatcher) {
		return dispatcher.listener;
	}
	
	public static Object getLock(final FailureDispatcher dispatcher) {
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
		// A failure means the task is neither successful nor canceled, so both of those outcomes
		// are dropped here.
		if(task.isSuccessful() || task.isCanceled()) {
			return;
		}
		
		synchronized(lock) {
			if(listener == null) {
				return;
			}
		}
		
		executor.execute(new FailureNotifier(this, task));
	}
}
