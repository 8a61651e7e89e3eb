/*
 * Opens a named SharedPreferences file on one background thread and returns a Future for it. Each
 * load call wraps a PrefsCallable in a FutureTask and queues it. The optional callback runs on
 * that background thread with the preferences before the future completes, so anyone waiting on
 * get sees the callback's work done.
 */
package app.attribution;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class PrefsLoader {

    /**
     * A single thread, so loads run one at a time in the order they were submitted.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    public Future<SharedPreferences> load(Context appContext, String prefsName, PrefsCallback callback) {
        PrefsCallable callable = new PrefsCallable(appContext, prefsName, callback);
        FutureTask<SharedPreferences> futureTask = new FutureTask<>(callable);
        executor.execute(futureTask);
        return futureTask;
    }

    public interface PrefsCallback {
        void onLoaded(SharedPreferences preferences);
    }

    public static class PrefsCallable implements Callable<SharedPreferences> {

        public final Context context;
        public final String prefsName;
        public final PrefsCallback callback;

        public PrefsCallable(Context context, String prefsName, PrefsCallback callback) {
            this.context = context;
            this.prefsName = prefsName;
            this.callback = callback;
        }

        public SharedPreferences loadPreferences() {
            SharedPreferences preferences;
            // MODE_PRIVATE limits the file to this app. The first open reads the file from disk,
            // which is why it runs off the caller's thread.
            preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if (callback != null) {
                callback.onLoaded(preferences);
            }
            return preferences;
        }

        @Override
        public SharedPreferences call() throws Exception {
            return loadPreferences();
        }
    }
}
