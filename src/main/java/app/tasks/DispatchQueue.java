/*
 * Holds pending completion handlers and later gives each one the finished task. enqueue adds
 * handlers under the lock. drain lets one thread at a time poll handlers and run them outside the
 * lock until it finds the queue empty, so handlers added before that point are run by the same
 * drain.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

import annotation.NonNull;

import concurrent.GuardedBy;

public final class DispatchQueue {
    public final Object lock = new Object();
    @GuardedBy("lock") public Queue    queue;
    @GuardedBy("lock") public boolean  running;

    public DispatchQueue() {
    }

    public final void enqueue(@NonNull final CompletionHandler callback) {
        synchronized (lock) {
            // The queue is created lazily, so drain returns at once on a queue that never received
            // a handler.
            if (queue == null) {
                queue = new ArrayDeque<>();
            }

            queue.add(callback);
        }
    }

    @SuppressWarnings("unchecked")
    public final void drain(@NonNull final Task task) {
        synchronized (lock) {
            // only one thread drains the queue at a time
            if (queue == null || running) {
                return;
            }

            running = true;
        }

        while (true) {
            final CompletionHandler callback;

            synchronized (lock) {
                if ((callback = (CompletionHandler) queue.poll()) == null) {
                    running = false;
                    return;
                }
            }

            callback.complete(task);
        }
    }
}
