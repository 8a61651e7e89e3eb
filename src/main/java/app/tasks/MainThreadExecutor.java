/*
 * Executor that posts each command to a main-looper handler, so it runs later on the main thread.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {

    public final Handler handler = new internal.TasksHandler(Looper.getMainLooper());

    @Override
    public final void execute(@annotation.NonNull Runnable command) {
        handler.post(command);
    }

}
