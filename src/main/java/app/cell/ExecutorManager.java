/*
 * A static entry point over TaskExecutor.shutdown with no behavior of its own.
 */
package app.cell;

public final class ExecutorManager {

    private ExecutorManager() {
    }

    /** Stops the SDK's background thread; a later task starts a new one. */
    public static void shutdown() {
        TaskExecutor.shutdown();
    }
}
