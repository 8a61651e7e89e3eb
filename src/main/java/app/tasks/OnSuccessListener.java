/*
 * Callback interface that receives the result of a successful task.
 */
package app.tasks;

public interface OnSuccessListener<TResult> {

    public void onSuccess(TResult result);

}
