/*
 * Handler contract: complete receives a finished Task, and TaskStopCallback calls cancel.
 */
package app.tasks;

public interface CompletionHandler<TResult> {

    void cancel();
    void complete(@annotation.NonNull Task task);

}
