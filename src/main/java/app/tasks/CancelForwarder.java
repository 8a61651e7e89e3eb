/*
 * Relays a token's cancellation by calling trySetCanceled on whatever
 * TaskCompletionSource.getSource returns for the held tcs.
 */
package app.tasks;

public final class CancelForwarder implements OnTokenCanceledListener {
    public final TaskCompletionSource tcs;
    
    public CancelForwarder(final TaskCompletionSource tcs) {
        this.tcs = tcs;
    }
    
    @Override
    public final void onCanceled() {
        TaskCompletionSource.getSource(tcs).trySetCanceled();
    }
}
