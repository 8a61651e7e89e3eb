/*
 * Runnable that runs the runner held in its task's context on whichever thread executes it.
 */
package app.request.task;

public class DelegatingTask implements Runnable {
    public final RequestTask request;

    public DelegatingTask(RequestTask task) {
        request = task;
    }

    @Override
    public void run() {
        request.context.runner.run();
    }
}
