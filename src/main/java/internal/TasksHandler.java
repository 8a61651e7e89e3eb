/*
 * A Handler whose messages and posted runnables run on the given Looper's thread.
 */
package internal;

import android.os.Handler;
import android.os.Looper;

public class TasksHandler extends Handler {
    public TasksHandler(Looper looper) {
        super(looper);
    }
}
