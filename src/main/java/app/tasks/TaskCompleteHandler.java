/*
 * Completion listener that first clears everything queued on its handler. It then forwards the
 * finished task's result or exception into a TaskCompletionSource, or cancels a token when the
 * task was canceled.
 */
package app.tasks;

import android.os.Handler;

public final class TaskCompleteHandler implements OnCompleteListener {

    public final internal.TasksHandler handler;
    public final TaskCompletionSource sink;
    public final CancellationTokenImpl cancelSink;

    @Override
    public final void onComplete(Task task) {
        Handler handler = this.handler;
        TaskCompletionSource sink = this.sink;
        CancellationTokenImpl cancelSink = this.cancelSink;
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        if (task.isSuccessful()) {
            sink.trySetResult(task.getResult());
        } else if (task.isCanceled()) {
            cancelSink.cancel();
        } else {
            Exception e = task.getException();
            // Throws NullPointerException if a failed task reports no exception.
            e.getClass();
            sink.trySetException(e);
        }
    }

    public TaskCompleteHandler(internal.TasksHandler handler, TaskCompletionSource sink, CancellationTokenImpl cancelSink) {
        this.handler = handler;
        this.sink = sink;
        this.cancelSink = cancelSink;
    }

}
