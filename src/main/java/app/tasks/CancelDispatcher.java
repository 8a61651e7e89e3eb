/*
 * Passes a task's cancellation to an OnCanceledListener on the given executor and ignores every
 * other outcome. The listener is guarded by lock and cleared by cancel. complete checks the
 * listener before scheduling a CancelNotifier, and the notifier checks it again under the same
 * lock when it runs, so a cancel made between the two suppresses the call.
 */
package app.tasks;

import java.util.concurrent.Executor;

import annotation.NonNull;

import concurrent.GuardedBy;

import nullness.Nullable;

public final class CancelDispatcher implements CompletionHandler {
	public final Object           lock = new Object();
	public final Executor         executor;
	@Nullable
	@GuardedBy("lock") public OnCanceledListener listener;
	
	public CancelDispatcher(@NonNull final Executor executor, @NonNull final OnCanceledListener listener) {
		this.executor = executor;
		this.listener = listener;
	}
	
	public static OnCanceledListener getListener(final CancelDispatcher dispatcher) {
		return dispatcher.listener;
	}
	
	public static Object getLock(final CancelDispatcher dispatcher) {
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
		if(!task.isCanceled()) {
			return;
		}
		
		synchronized(lock) {
			if(listener == null) {
				return;
			}
		}
		
		executor.execute(new CancelNotifier(this));
	}
}
