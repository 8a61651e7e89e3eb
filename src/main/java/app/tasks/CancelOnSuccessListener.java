/*
 * Calls the stored OnTokenCanceledListener whenever a success arrives; the result value itself is
 * ignored.
 */
package app.tasks;

/** Tells a token's listener of the cancellation, which completes the token's inner task. */
public final class CancelOnSuccessListener implements OnSuccessListener<Object> {
    public final CancellationTokenImpl token;
    public final OnTokenCanceledListener listener;

    public CancelOnSuccessListener(CancellationTokenImpl token, OnTokenCanceledListener listener) {
        this.token = token;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        listener.onCanceled();
    }
}
