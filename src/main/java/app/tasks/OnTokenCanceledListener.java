/*
 * Single callback fired when a token is cancelled, carrying no data.
 */
package app.tasks;

/**
 * A callback with no arguments.
 */
public interface OnTokenCanceledListener {

    public void onCanceled();

}
