// Stand-in for the platform-services listener holder, written from this project's callers.
package com.google.android.gms.common.api.internal;

import java.util.Objects;
import java.util.concurrent.Executor;

/** Holds a caller's listener and calls it on the caller's looper or executor, until cleared. */
public final class ListenerHolder<L> {

    /** One call to the listener. */
    public interface Notifier<L> {
        void notifyListener(L listener);

        void onNotifyListenerFailed();
    }

    /** Names a registered listener: the listener and its tag. */
    public static final class ListenerKey<L> {
        private final L listener;
        private final String tag;

        ListenerKey(L listener, String tag) {
            this.listener = listener;
            this.tag = tag;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ListenerKey && listener == ((ListenerKey<?>) o).listener
                    && Objects.equals(tag, ((ListenerKey<?>) o).tag);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener) * 31 + Objects.hashCode(tag);
        }
    }

    private final Executor executor;
    private final ListenerKey<L> key;
    private volatile L listener;

    ListenerHolder(Executor executor, L listener, String tag) {
        this.executor = executor;
        this.listener = listener;
        this.key = new ListenerKey<>(listener, tag);
    }

    public void notifyListener(Notifier<? super L> notifier) {
        executor.execute(() -> {
            L l = listener;
            if (l == null) {
                notifier.onNotifyListenerFailed();
            } else {
                notifier.notifyListener(l);
            }
        });
    }

    public void clear() {
        listener = null;
    }

    public ListenerKey<L> getListenerKey() {
        return key;
    }
}
