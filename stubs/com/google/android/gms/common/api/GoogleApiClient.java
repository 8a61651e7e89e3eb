// Stand-in for the platform-services API client, written from this project's callers.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import api.lifecycle.OnConnectionFailedCallback;
import api.result.PendingResult;
import app.util.ClientSettings;

/** A client connected to platform services; pending results deliver their callbacks on its looper. */
public abstract class GoogleApiClient {

    /** The main looper, unless a client has its own. */
    public Looper getLooper() {
        // Returns the main looper here, where the library's base class throws
        // UnsupportedOperationException unless a subclass overrides it.
        return Looper.getMainLooper();
    }

    /** Disconnects. */
    public abstract void disconnect();

    /** Connects and waits for the result. */
    public abstract ConnectionResult blockingConnect();

    /** Clears the default account and reconnects. */
    public abstract PendingResult<Status> clearDefaultAccountAndReconnect();

    /** Connects and waits at most the given time. */
    public abstract ConnectionResult blockingConnect(long time, TimeUnit unit);

    /** Connects. */
    public abstract void connect();

    /** Dumps the client's state. */
    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    /** The connection result of one API. */
    public abstract ConnectionResult getConnectionResult(Api<?> api);

    /** Whether the client is connected. */
    public abstract boolean isConnected();

    /** Whether the client is connecting. */
    public abstract boolean isConnecting();

    /** Whether one API is connected. */
    public abstract boolean hasConnectedApi(Api<?> api);

    /** Whether the failure listener is registered. */
    public abstract boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener);

    /** Whether the callbacks are registered. */
    public abstract boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks);

    /** Reconnects. */
    public abstract void reconnect();

    /** Registers a failure listener. */
    public abstract void registerConnectionFailedListener(OnConnectionFailedListener listener);

    /** Registers callbacks. */
    public abstract void registerConnectionCallbacks(ConnectionCallbacks callbacks);

    /** Stops managing the client with the activity's lifecycle. */
    public abstract void stopAutoManage(FragmentActivity activity);

    /** Unregisters callbacks. */
    public abstract void unregisterConnectionCallbacks(ConnectionCallbacks callbacks);

    /** Unregisters a failure listener. */
    public abstract void unregisterConnectionFailedListener(OnConnectionFailedListener listener);

    /** Connection events of a client. */
    public interface ConnectionCallbacks extends api.lifecycle.ConnectionCallbacks {
    }

    /** Connection failures of a client. */
    public interface OnConnectionFailedListener extends OnConnectionFailedCallback {
    }

    /** Collects what a client is built with. */
    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Settings for a client of the calling app with no account and no scopes. */
        public ClientSettings buildClientSettings() {
            // Account, scopes and per-API settings are always empty here because this Builder
            // collects only the context; the library's Builder fills them from what was added.
            return new ClientSettings(null, Collections.emptySet(), Collections.emptyMap(), 0, null,
                    context.getPackageName(), context.getClass().getName(), null);
        }
    }
}
