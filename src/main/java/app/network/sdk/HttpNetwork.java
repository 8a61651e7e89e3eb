/*
 * Network client built on ChannelNetwork that passes the context and the integer 0 to the parent
 * constructor.
 */
package app.network.sdk;

import android.content.Context;

import remote.channel.ChannelNetwork;

public class HttpNetwork extends ChannelNetwork {
    public static final String TAG = "anet.HttpNetwork";

    public HttpNetwork(Context context) {
        super(context, 0);
    }
}
