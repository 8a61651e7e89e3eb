/*
 * GoogleApiClient for callers that work without a connection. Every method it overrides throws
 * UnsupportedOperationException with one fixed message, so connection, lifecycle,
 * listener-registration and dump calls all fail at once instead of silently doing nothing. Code
 * handed this client must not call any of these methods.
 */
package api.lifecycle;

import annotation.NonNull;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import api.result.PendingResult;

public class ConnectionlessApiClient extends GoogleApiClient {
    /**
     * Text of every UnsupportedOperationException this class throws; the constructor sets it to a
     * constant.
     */
    public final String unsupportedMessage;

    public ConnectionlessApiClient(String message) {
        unsupportedMessage = "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.";
    }

    /**
     * Disconnect throws as well, so the client cannot be torn down through this call.
     */
    @Override
    public final void disconnect() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    /**
     * Both blockingConnect overloads throw before any wait starts, so no timeout applies.
     */
    @Override
    public final ConnectionResult blockingConnect() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    /**
     * Throws instead of returning a PendingResult, so callers get no Status to wait on.
     */
    @Override
    public final PendingResult<Status> clearDefaultAccountAndReconnect() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final ConnectionResult blockingConnect(long time, @NonNull TimeUnit timeUnit) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void connect() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    /**
     * Dumping state throws too, and nothing is written to the writer.
     */
    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    @NonNull
    public final ConnectionResult getConnectionResult(@NonNull Api<?> apiVar) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    /**
     * Status queries throw rather than report false, so a caller cannot probe whether this client
     * is connected.
     */
    @Override
    public final boolean isConnected() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final boolean isConnecting() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final boolean hasConnectedApi(@NonNull Api<?> apiVar) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final boolean isConnectionFailedListenerRegistered(@NonNull OnConnectionFailedListener listener) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final boolean isConnectionCallbacksRegistered(@NonNull ConnectionCallbacks callbacks) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    /**
     * Reconnect throws, just like connect.
     */
    @Override
    public final void reconnect() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    /**
     * Listener registration and removal all throw, so this client never stores or delivers
     * callbacks.
     */
    @Override
    public final void registerConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void registerConnectionCallbacks(@NonNull ConnectionCallbacks callbacks) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    /**
     * stopAutoManage throws too, whatever activity is given.
     */
    @Override
    public final void stopAutoManage(@NonNull FragmentActivity fragmentActivity) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void unregisterConnectionCallbacks(@NonNull ConnectionCallbacks callbacks) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void unregisterConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }
}
