/*
 * BaseNetwork subclass that sets the inherited mode field to 0 after construction.
 */
package app.network.sdk;

import android.content.Context;

import app.request.task.BaseNetwork;

public class NetworkSession extends BaseNetwork {
    public NetworkSession(Context context) {
        super(context);
        mode = 0;
    }
}
