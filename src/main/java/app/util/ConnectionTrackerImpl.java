/*
 * Binds and unbinds services through the given context, keeping a ServiceConnectionImpl's unbound
 * flag in step. The flag is set to false before a bind and to true before an unbind.
 */
package app.util;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Binds and unbinds services through the application context. */
public final class ConnectionTrackerImpl extends ConnectionTracker {
    private final Context context;

    public ConnectionTrackerImpl(Context context, Looper looper) {
        this.context = context;
    }

    public void quit(Looper looper) {
    }

    @Override
    public boolean bindServiceInternal(ServiceLookup lookup, ServiceConnection connection, String tag, Executor executor) {
        if (connection instanceof ServiceConnectionImpl) {
            ((ServiceConnectionImpl) connection).unbound = false;
        }
        // The result is bindService's boolean; the intent and flags both come from the lookup.
        return context.bindService(lookup.getIntent(), connection, lookup.flags);
    }

    @Override
    public void unbindInternal(ServiceLookup lookup, ServiceConnection connection, String tag) {
        if (connection instanceof ServiceConnectionImpl) {
            ((ServiceConnectionImpl) connection).unbound = true;
        }
        // unbindService throws IllegalArgumentException for a connection that is not bound; it is
        // ignored, so a repeated unbind does nothing.
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException ignored) {
        }
    }
}
