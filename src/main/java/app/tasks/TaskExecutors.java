/*
 * Holds the two shared executors for task listeners; the private constructor forbids instances.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {

    /** Runs listeners added without an executor, on the main looper. */
    public static final Executor defaultExecutor = new MainThreadExecutor();

    /** Runs at once on the completing thread. */
    public static final Executor listenerExecutor = new DirectExecutor();

    private TaskExecutors() {
    }
}
