package app.tasks;

import annotation.NonNull;

/**
 * Used to signal that an operation should be canceled.
 */
public class CancellationTokenSource {
    
    /**
     * One token per source; getToken always returns this same instance, so listeners registered on
     * it see this source's cancel.
     */
    public final CancellationTokenImpl token = new CancellationTokenImpl();
    
    public CancellationTokenSource() {
        // No implementation required
    }
    
    /**
     * Gets a {@link CancellationToken} to be given to a cancelable operation.
     *
     * @return The cancellation token associated with this source.
     */
    @NonNull
    public CancellationToken getToken() {
        return token;
    }
    
    /**
     * Notifies listeners of cancellation.
     *
     * Consumers associate listeners with a {@code CancellationToken} specified by {@link #getToken()}.
     */
    public void cancel() {
        // Completes the token's internal task, which fires the listeners registered on the token.
        token.cancel();
    }
    
}
