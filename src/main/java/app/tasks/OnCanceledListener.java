/*
 * Callback with no arguments that is invoked when a task is canceled.
 */
package app.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
