/*
 * Binds a broker reply to the attempt that asked for it: requestId is fixed at creation and passed
 * with every onPostInitComplete call.
 */
package app.util;

import android.os.Bundle;
import android.os.IBinder;

/** The reply the broker sends for one connection attempt of a client. */
public final class GmsCallback {
    public final ServiceClient<?> client;
    public final int requestId;

    public GmsCallback(ServiceClient<?> client, int requestId) {
        this.client = client;
        this.requestId = requestId;
    }

    public void onPostInitComplete(int statusCode, IBinder service, Bundle extras) {
        client.onPostInitComplete(statusCode, service, extras, requestId);
    }
}
