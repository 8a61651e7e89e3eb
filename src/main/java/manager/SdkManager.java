/*
 * Process-wide holder of the application context; only the first init stores a context, and later
 * calls are ignored.
 */
package manager;

import android.content.Context;

/** The SDK state a refresh works on: the application context it was started with. */
public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    private volatile Context context;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Storing the application context rather than the caller's keeps no activity alive;
        // getContext returns null until init runs.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    public Context getContext() {
        return context;
    }
}
