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

/**
 * Client whose every override throws UnsupportedOperationException, so code holding one must only
 * use what it inherits.
 */
public class ConnectionlessApiClient extends GoogleApiClient {
    /**
     * The same fixed text is the message of every exception thrown below.
     */
    public final String unsupportedMessage;

    /**
     * The message argument is not read; every instance gets the fixed text shown here.
     */
    public ConnectionlessApiClient(String message) {
        unsupportedMessage = "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.";
    }

    /**
     * No override here returns normally, whether it returns a value, a result or void, so each
     * call site must avoid this client or catch the exception.
     */
    @Override
    public final void OooO() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final ConnectionResult OooO0Oo() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final PendingResult<Status> OooO0o() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final ConnectionResult OooO0o0(long j, @NonNull TimeUnit timeUnit) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void OooO0oO() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void OooOO0(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    @NonNull
    public final ConnectionResult OooOOOo(@NonNull Api<?> apiVar) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final boolean OooOo0() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final boolean OooOo0O() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final boolean OooOo00(@NonNull Api<?> apiVar) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final boolean OooOo(@NonNull OnConnectionFailedListener listener) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final boolean OooOo0o(@NonNull ConnectionCallbacks callbacks) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void OooOoOO() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void OooOoo(@NonNull OnConnectionFailedListener listener) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void OooOoo0(@NonNull ConnectionCallbacks callbacks) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void OooOooo(@NonNull FragmentActivity fragmentActivity) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void Oooo000(@NonNull ConnectionCallbacks callbacks) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public final void Oooo00O(@NonNull OnConnectionFailedListener listener) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }
}
