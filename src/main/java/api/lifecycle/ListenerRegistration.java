package api.lifecycle;

import annotation.NonNull;

import com.google.android.gms.common.api.internal.OooOOO0_2;
import com.google.android.gms.common.api.internal.OooOo00_2;

/**
 * Groups a listener, its callbacks and a completion runnable. All three are declared non-null and
 * are fixed at construction.
 */
public final class ListenerRegistration {
    public final OooOOO0_2 listener;
    public final OooOo00_2 callbacks;
    public final Runnable onComplete;

    public ListenerRegistration(@NonNull OooOOO0_2 listener, @NonNull OooOo00_2 callbacks, @NonNull Runnable runnable) {
        this.listener = listener;
        this.callbacks = callbacks;
        this.onComplete = runnable;
    }
}
