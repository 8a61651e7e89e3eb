/*
 * Combines the success, failure and cancel callbacks so that one object can receive any outcome.
 */
package app.tasks;

public interface CompletionListener<T> extends OnSuccessListener<T>,
                                               OnFailureListener,
                                               OnCanceledListener {
}
