/*
 * Makes daemon threads numbered from one counter per factory.
 */
package app.attribution;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Daemon threads named after the SDK, so they show up in thread dumps and don't keep the VM alive. */
public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet runs first, so the names go attribution-1, attribution-2, and so on.
        Thread thread = new Thread(runnable, "attribution-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
