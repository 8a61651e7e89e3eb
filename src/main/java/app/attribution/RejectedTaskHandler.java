/*
 * Serves as a ThreadPoolExecutor rejection handler. It only logs, and never throws or runs the
 * task, so the caller that submitted goes on while the runnable is lost.
 */
package app.attribution;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/** A task the full pools can't take is dropped and logged. */
public class RejectedTaskHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        Logger.warn("task rejected, pool full: %s", runnable);
    }
}
