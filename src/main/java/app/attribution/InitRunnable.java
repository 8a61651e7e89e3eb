/*
 * Runs an InitTask on the pool that InitTask gives for it, waits for the task to finish, and hands
 * the result back to the task. The run thread blocks for the task's whole duration.
 */
package app.attribution;

/** Runs an InitTask on its pool, waits for it, and delivers the result (REQUEST_ERROR when it threw). */
public class InitRunnable implements Runnable {
    public final InitTask task;

    public InitRunnable(InitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        InitResult result;
        try {
            // get blocks this thread until the task ends. The cast expects the future to yield an
            // InitResult.
            result = (InitResult) InitTask.threadPoolOf(task).submit(task).get();
        } catch (Exception e) {
            // An interruption, a failure inside the task or a failed cast all become
            // REQUEST_ERROR. A null message turns into "null" through String.valueOf.
            result = InitResult.ResultCode.REQUEST_ERROR.withMessage(String.valueOf(e.getMessage()));
        }
        // Runs on both paths, so the task always gets a result to deliver.
        InitTask.deliverResultOf(task, result);
    }
}
