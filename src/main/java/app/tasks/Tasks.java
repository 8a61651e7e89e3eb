/*
 * Static helpers that make finished tasks, run a Callable as a task, block a thread on a task, and
 * wrap a task with a deadline. Blocking adds one BlockingListener for success, failure and
 * cancellation on the direct listenerExecutor, then reads the outcome. withTimeout links a new
 * TaskCompletionSource, a cancellation token and a main-looper handler.
 */
package app.tasks;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.util.Preconditions;
import internal.TasksHandler;

public final class Tasks {

    private Tasks() {
    }

    /**
     * The task is completed before it is returned.
     */
    public static <TResult> Task<TResult> forResult(TResult result) {
        TaskImpl<TResult> task = new TaskImpl<>();
        task.setResult(result);
        return task;
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        TaskImpl<TResult> task = new TaskImpl<>();
        task.setException(e);
        return task;
    }

    public static <TResult> Task<TResult> call(Callable<TResult> callable) {
        // Without an executor the callable runs through TaskExecutors.defaultExecutor.
        return call(TaskExecutors.defaultExecutor, callable);
    }

    public static <TResult> Task<TResult> call(Executor executor, Callable<TResult> callable) {
        Preconditions.checkNotNull(executor, "Executor must not be null");
        Preconditions.checkNotNull(callable, "Callback must not be null");
        TaskImpl<TResult> task = new TaskImpl<>();
        // The task is returned at once; CallableTask receives it together with the callable.
        executor.execute(new CallableTask(task, callable));
        return task;
    }

    /** Blocks until the task ends; not on the main thread, where its listeners would run. */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        Preconditions.checkNotNull(task, "Task must not be null");
        if (!task.isComplete()) {
            listen(task).await();
        }
        // outcome is read after the wait, or at once when the task was already complete.
        return outcome(task);
    }

    public static <TResult> TResult await(Task<TResult> task, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        Preconditions.checkNotNull(task, "Task must not be null");
        Preconditions.checkNotNull(unit, "TimeUnit must not be null");
        // awaitWithTimeout returning false means time ran out before the task ended.
        if (!task.isComplete() && !listen(task).awaitWithTimeout(timeout, unit)) {
            throw new TimeoutException("Timed out waiting for Task");
        }
        return outcome(task);
    }

    /** A task that ends as the given one does, or fails with a TimeoutException after the timeout. */
    public static <TResult> Task<TResult> withTimeout(Task<TResult> task, long timeout, TimeUnit unit) {
        Preconditions.checkNotNull(task, "Task must not be null");
        // Zero and negative timeouts are rejected; e.g. 2 SECONDS gives a 2000 ms delay below.
        Preconditions.checkArgument(timeout > 0, "Timeout must be positive");
        Preconditions.checkNotNull(unit, "TimeUnit must not be null");
        CancellationTokenImpl token = new CancellationTokenImpl();
        // The source registers on the token, and the same token goes to TaskCompleteHandler below.
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>(token);
        TasksHandler handler = new TasksHandler(Looper.getMainLooper());
        // TimeoutNotifier gets the source and runs on the main looper after the timeout, converted
        // to milliseconds.
        handler.postDelayed(new TimeoutNotifier(source), unit.toMillis(timeout));
        // TaskCompleteHandler gets the handler, the source and the token when the original task
        // completes.
        task.addOnCompleteListener(new TaskCompleteHandler(handler, source, token));
        return source.getTask();
    }

    private static <TResult> BlockingListener<TResult> listen(Task<TResult> task) {
        BlockingListener<TResult> listener = new BlockingListener<>();
        task.addOnSuccessListener(TaskExecutors.listenerExecutor, listener);
        task.addOnFailureListener(TaskExecutors.listenerExecutor, listener);
        task.addOnCanceledListener(TaskExecutors.listenerExecutor, listener);
        return listener;
    }

    /**
     * Success is checked first, then cancellation; any other end throws an ExecutionException
     * wrapping the task's exception.
     */
    private static <TResult> TResult outcome(Task<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        }
        throw new ExecutionException(task.getException());
    }
}
