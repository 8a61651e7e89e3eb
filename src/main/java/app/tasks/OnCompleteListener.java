/*
 * Callback interface that receives a task once it has finished.
 */
package app.tasks;

public interface OnCompleteListener<TResult> {

    public void onComplete(@annotation.NonNull Task<TResult> task);

}
