/*
 * Single-method callback, typed by delegate, that hands on a created LifecycleDelegate; both the
 * type and its method carry KeepMarker.
 */
package app.fragment.wrapper;

import nullness.NonNull;

import app.annotations.KeepMarker;

@KeepMarker
public interface OnDelegateCreatedListener<T extends LifecycleDelegate> {

	/**
	 * Receives the ready delegate. LifecycleDispatcher installs it and replays the queued calls.
	 */
	@KeepMarker
	void dispatch(@NonNull T delegate);
}
