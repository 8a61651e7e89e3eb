/*
 * Contract for a host tied to an activity that stores LifecycleCallback objects under string keys
 * and reports whether it is created or started. It also exposes its activity and launches
 * activities for results.
 */
package api.lifecycle;

import annotation.NonNull;
import annotation.Nullable;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import app.annotations.KeepMarker;

@KeepMarker
public interface LifecycleFragment {
    @KeepMarker
    void addCallback(@NonNull String key, @NonNull LifecycleCallback value);

    /**
     * The return is nullable, which leaves room for a key with no stored callback.
     */
    @Nullable
    @KeepMarker
    <T extends LifecycleCallback> T getCallback(@NonNull String key, @NonNull Class<T> type);

    @Nullable
    @KeepMarker
    Activity getLifecycleActivity();

    @KeepMarker
    boolean isCreated();

    @KeepMarker
    boolean isStarted();

    @KeepMarker
    void startActivityForResult(@NonNull Intent intent, int requestCode);
}
