/*
 * Receives the exception of a failed task, declared non-null.
 */
package app.tasks;

public interface OnFailureListener {
    void onFailure(@annotation.NonNull Exception e);
}
