/*
 * Immutable holder that groups two RemoteCallback objects with a Runnable stored as onComplete.
 */
package api.lifecycle;

import annotation.NonNull;


public final class ListenerRegistration {
    public final RemoteCallback listener;
    public final RemoteCallback callbacks;
    public final Runnable onComplete;

    public ListenerRegistration(@NonNull RemoteCallback listener, @NonNull RemoteCallback callbacks, @NonNull Runnable runnable) {
        this.listener = listener;
        this.callbacks = callbacks;
        this.onComplete = runnable;
    }
}
