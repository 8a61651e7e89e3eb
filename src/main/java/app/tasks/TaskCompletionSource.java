/*
 * Owns a TaskImpl that callers see only as a Task, and completes it through set and trySet
 * methods. The token constructor registers a CancelForwarder on the token. trySet forms return
 * TaskImpl's boolean answer.
 */
package app.tasks;

/**
 * The producer side of a task: completes it once with a result or an exception.
 */
public class TaskCompletionSource<TResult> {

    private final TaskImpl<TResult> task = new TaskImpl<>();

    public TaskCompletionSource() {
    }

    public TaskCompletionSource(CancellationToken token) {
        token.register(new CancelForwarder(this));
    }

    /**
     * Static access to the inner TaskImpl, bypassing the Task view that getTask gives.
     */
    public static TaskImpl getSource(TaskCompletionSource source) {
        return source.task;
    }

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }

    public void setException(Exception e) {
        task.setException(e);
    }

    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }

    public boolean trySetException(Exception e) {
        return task.trySetException(e);
    }
}
