package app.tasks;

/**
 * A callback with no arguments.
 */
public interface OnCanceledListener2 {

    public void onCanceled();

}
