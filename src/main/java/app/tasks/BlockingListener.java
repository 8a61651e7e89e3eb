/*
 * Lets one thread block until another reports a task's outcome: each of the three callbacks counts
 * down a one-count latch, releasing threads waiting in await or awaitWithTimeout, and the result
 * or exception itself is discarded.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import annotation.NonNull;

/**
 * A listener that allows one thread to wait on a task to be completed by another thread.
 */
public final class BlockingListener<T> implements CompletionListener<T> {
    public final CountDownLatch latch = new CountDownLatch(1);
    
    @SuppressWarnings("unused")
    public BlockingListener() {
    }
    
    public final void await() throws InterruptedException {
        latch.await();
    }
    
    public final boolean awaitWithTimeout(final long timeout, final TimeUnit unit) throws InterruptedException {
        // Returns false if the timeout passes before any callback has fired.
        return latch.await(timeout, unit);
    }
    
    @Override
    public final void onCanceled() {
        latch.countDown();
    }
    
    @Override
    public final void onSuccess(final T result) {
        latch.countDown();
    }
    
    @Override
    public final void onFailure(@NonNull final Exception exception) {
        latch.countDown();
    }
}
