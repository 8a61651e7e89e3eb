/*
 * A thread factory whose thread names are unique within each factory instance.
 */
package concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads after a base name and a count.
 */
public class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet is atomic and starts from 1, so a factory named io yields io-1, then
        // io-2, even when called from several threads.
        return new Thread(runnable, name + "-" + count.incrementAndGet());
    }
}
