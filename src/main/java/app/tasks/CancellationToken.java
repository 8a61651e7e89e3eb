package app.tasks;

import annotation.NonNull;

/**
 * Signals cancellation to an operation.
 */
public abstract class CancellationToken {
    
    /**
     * Returns true once cancellation has been requested through the owning source.
     */
    public abstract boolean isCancellationRequested();
    
    /**
     * Adds a listener to be called when cancellation is requested.
     *
     * @param listener The listener to be called when cancellation is requested.
     * @return The current {@code CancellationToken}.
     */
    @NonNull public abstract CancellationToken register(@NonNull OnTokenCanceledListener listener);
    
}
