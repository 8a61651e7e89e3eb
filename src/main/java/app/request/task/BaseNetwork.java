/*
 * Wraps ChannelNetwork, passing the given context and a fixed second argument of 0.
 */
package app.request.task;

import android.content.Context;

import remote.channel.ChannelNetwork;

/**
 * The same request executor as ChannelNetwork, under the session's name.
 */
public class BaseNetwork extends ChannelNetwork {
    public BaseNetwork(Context context) {
        super(context, 0);
    }
}
