/*
 * One shared Factory builds the client thread pools; callers reach it through getFactory.
 */
package base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Makes the executors of the API clients.
 */
public class ExecutorProvider {
    public static final Factory factory = new Factory();

    public static Factory getFactory() {
        return factory;
    }

    public static class Factory {
        /** A pool of up to the given threads; idle ones end after a minute. */
        public ExecutorService newExecutor(int threads, ThreadFactory threadFactory, int priority) {
            // Core and maximum sizes are both threads and the queue is unbounded, so the pool
            // never grows past threads and extra tasks wait in line.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory);
            // Even core threads may time out, so an idle pool shrinks to zero threads.
            executor.allowCoreThreadTimeOut(true);
            return executor;
        }
    }
}
