/*
 * Runs Tasks one at a time, in the order added, on one lazily created daemon thread shared by all
 * callers. shutdown lets queued tasks finish and drops the instance, so the next getInstance
 * builds a fresh executor.
 */
package app.cell;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The map SDK's background thread. */
public final class TaskExecutor {
    private static TaskExecutor instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "amap-task");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void addTask(Task task) {
        executor.execute(task);
    }

    static synchronized void shutdown() {
        if (instance != null) {
            instance.executor.shutdown();
            instance = null;
        }
    }
}
