/*
 * Tracks initialisation state and lets callers block until it finishes. A worker records progress
 * with setState and signals the end with markInitDone, which releases threads blocked in
 * awaitInit. While state is unset or still initialising, notifyWaiter and awaitInit drop a wake
 * token into a one-slot queue that waitResult polls.
 */
package app.attribution;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class InitStatus {
    /**
     * Volatile, so isFinished and isSuccess see the latest write without taking the lock.
     */
    public volatile InitState state = null;
    /**
     * A count of one means a single markInitDone releases all current and later waiters, and the
     * latch cannot be re-armed.
     */
    public final CountDownLatch initLatch = new CountDownLatch(1);

    public Object waitResult(long timeout) throws InterruptedException {
        return resultQueue.poll(timeout, TimeUnit.SECONDS);
    }

    public void notifyWaiter() {
        if(state==null
                || state == InitState.NOT_INITIALIZED
                || state == InitState.INITIALIZING){
            // offer on the full one-slot queue returns false, so repeated calls still leave at
            // most one token.
            resultQueue.offer(wakeToken);
        }
    }

    public final LinkedBlockingQueue<Object> resultQueue = new LinkedBlockingQueue<>(1);
    public final Object wakeToken = new Object();

    public synchronized void setState(InitState state) {
        this.state = state;
    }

    public boolean isFinished() {
        return state == InitState.INIT_ERROR
                || state == InitState.INIT_SUCCEEDED;
    }

    public boolean isSuccess() {
        return state == InitState.INIT_SUCCEEDED;
    }

    public synchronized InitState getState() {
        return state;
    }

    public void awaitInit(String threadInfo, long timeout) {
        if(state==null
                || state == InitState.NOT_INITIALIZED
                || state == InitState.INITIALIZING){
            resultQueue.offer(wakeToken);
            try {
                // The timeout is in seconds. Running out of time is not reported, so callers check
                // isFinished afterwards.
                initLatch.await(timeout, TimeUnit.SECONDS);
            } catch (InterruptedException ie) {
                if (Logger.enabled) {
                    Logger.warn("%s awaitInit interrupted", threadInfo);
                }
            }
        }
    }

    public void markInitDone() {
        initLatch.countDown();
    }
}
