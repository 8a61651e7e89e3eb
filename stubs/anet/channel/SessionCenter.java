// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel;

import android.content.Context;

/** Keeps no sessions here: each request opens its own connection. */
public class SessionCenter {
    public static volatile Context context;

    public static void init(Context value) {
        context = value;
    }
}
