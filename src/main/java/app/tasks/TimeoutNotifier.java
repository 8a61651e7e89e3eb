/*
 * Runnable that tries to fail the given sink with a new TimeoutException when it runs.
 */
package app.tasks;

import java.util.concurrent.TimeoutException;

public final class TimeoutNotifier implements Runnable {

    public final TaskCompletionSource sink;

    public TimeoutNotifier(TaskCompletionSource sink) {
        this.sink = sink;
    }

    @Override
    public final void run() {
        sink.trySetException(new TimeoutException());
    }

}
