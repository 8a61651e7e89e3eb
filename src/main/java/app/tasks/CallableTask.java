/*
 * Runnable that executes a Callable and completes the given TaskImpl with the value it returns or
 * with what it throws.
 */
package app.tasks;

import java.util.concurrent.Callable;

public final class CallableTask implements Runnable {

    public final Callable callable;

    public final TaskImpl taskSource; // callable task

    @Override
    public final void run() {
        try {
            taskSource.setResult(callable.call()); // call callable logic
        } catch (Exception e) {
            taskSource.setException(e);
        } catch (Throwable throwable) {
            // Throwables that are not Exceptions, such as Errors, are wrapped because setException
            // accepts only an Exception.
            taskSource.setException(new RuntimeException(throwable));
        }
    }

    public CallableTask(TaskImpl task, Callable callable) {
        this.taskSource = task;
        this.callable = callable;
    }

}
