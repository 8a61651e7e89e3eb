// Stand-in for the platform-services listener holder factory, written from this project's callers.
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ListenerHolders {

    private ListenerHolders() {
    }

    /**
     * Accepts a null listener, executor or tag unchecked, while the library's factory rejects
     * them.
     */
    public static <L> ListenerHolder<L> createListenerHolder(L listener, Executor executor, String tag) {
        return new ListenerHolder<>(executor, listener, tag);
    }

    public static <L> ListenerHolder<L> createListenerHolder(L listener, Looper looper, String tag) {
        return new ListenerHolder<>(new Handler(looper)::post, listener, tag);
    }

    public static <L> ListenerHolder.ListenerKey<L> createListenerKey(L listener, String tag) {
        return new ListenerHolder.ListenerKey<>(listener, tag);
    }
}
