/*
 * Names each new thread RepeaterThread:N, where N is read from and then incremented on the
 * ExecutorPool counter.
 */
package net.rentarex;

import java.util.concurrent.ThreadFactory;

public final class RepeaterThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        String threadName = String.format("RepeaterThread:%d", ExecutorPool.getCounter().getAndIncrement());
        return new Thread(r, threadName);
    }
}
