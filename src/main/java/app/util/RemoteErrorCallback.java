/*
 * A queued failure that, when delivered, marks the client disconnected and reports the status code
 * as a ConnectionResult.
 */
package app.util;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/** A connection error found before the broker answered, such as a refused bind. */
public final class RemoteErrorCallback extends ListenerHolder {
    public final ServiceClient<?> client;
    public final int statusCode;
    public final Bundle extras;

    public RemoteErrorCallback(ServiceClient<?> client, int statusCode, Bundle extras) {
        this.client = client;
        this.statusCode = statusCode;
        this.extras = extras;
    }

    @Override
    public void deliver() {
        // The state is set to disconnected before the progress callback runs, and that same result
        // object is then recorded as the last failure.
        client.setState(ServiceClient.STATE_DISCONNECTED, null);
        ConnectionResult result = new ConnectionResult(statusCode);
        client.mConnectionProgressCallback.onConnectionProgress(result);
        client.setLastFailedStatus(result);
    }
}
