/*
 * A named flag of type T with a default value. Static factories choose the subclass for each value
 * type. get() returns a test override set by override() if there is one, and otherwise calls the
 * subclass's loadValue() with StrictMode disk reads allowed. LOCK is a single static object shared
 * by every flag.
 */
package app.flags;

import annotation.RecentlyNullable;
import annotation.NonNull;

import android.os.Binder;
import android.os.StrictMode;
import android.util.Log;

import app.annotations.KeepMarker;

import testing.VisibleForTesting;

/**
 * A named flag value with a default, which tests may override.
 */
@KeepMarker
public abstract class GservicesValue<T> {
    public static final Object LOCK = new Object();
    @NonNull public final String name;
    @NonNull public final Object defaultValue;
    /**
     * Set by override() and cleared by clearOverride(); while it is non-null, get() returns it
     * without calling loadValue().
     */
    @RecentlyNullable public Object overrideValue = null;

    @KeepMarker
    public static boolean isInitialized() {
        synchronized (LOCK) {

        }
        // Reports false on every call, after entering and leaving the shared lock.
        return false;
    }

    public GservicesValue(@NonNull String name, @NonNull Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    @NonNull
    @KeepMarker
    public static GservicesValue<String> ofString(@NonNull String name, @NonNull String defaultValue) {
        return new StringFlag(name, defaultValue);
    }

    @NonNull
    @KeepMarker
    public static GservicesValue<Float> ofFloat(@NonNull String name, @NonNull Float defaultValue) {
        return new FloatFlag(name, defaultValue);
    }

    @NonNull
    @KeepMarker
    public static GservicesValue<Integer> ofInteger(@NonNull String name, @NonNull Integer defaultValue) {
        return new IntegerFlag(name, defaultValue);
    }

    @NonNull
    @KeepMarker
    public static GservicesValue<Long> ofLong(@NonNull String name, @NonNull Long defaultValue) {
        return new LongFlag(name, defaultValue);
    }

    @NonNull
    @KeepMarker
    public static GservicesValue<Boolean> ofBoolean(@NonNull String name, boolean defaultValue) {
        return new BooleanFlag(name, defaultValue);
    }

    @KeepMarker
    @NonNull
    public final T get() {
        Object object;
        if ((object = overrideValue) != null) {
            return (T) object;
        }
        // Disk reads are allowed only for this lookup; the outer finally restores the previous
        // thread policy on every path, including a failing retry.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        // Pass through the shared lock before reading the value.
        synchronized (LOCK) {

        }
        synchronized (LOCK) {

        }
        try {
            try {
                return (T) loadValue(name);
            } catch (SecurityException unused) {
                // On a SecurityException the lookup is retried once with the caller's Binder
                // identity cleared. The identity is restored even if the retry throws, and a
                // second SecurityException reaches the caller.
                long identity = Binder.clearCallingIdentity();
                try {
                    return (T) loadValue(name);
                } finally {
                    Binder.restoreCallingIdentity(identity);
                }
            }
        } finally {
            StrictMode.setThreadPolicy(policy);
        }
    }

    /** Returns the flag value. Prefer {@link #get} instead for new code. */
    @Deprecated
    @NonNull
    @KeepMarker
    public final T getLegacy() {
        return get();
    }

    @NonNull
    public abstract Object loadValue(@NonNull String name);

    @KeepMarker
    @VisibleForTesting
    public void override(@NonNull T value) {
        // The warning is logged on every call, and the value is stored before the lock is entered.
        Log.w("GservicesValue", "GservicesValue.override(): test should probably call initForTests() first");
        overrideValue = value;
        synchronized (LOCK) {
            synchronized (LOCK) {

            }
        }
    }

    /**
     * Clears any override values supplied by {@link #override}.
     */
    @KeepMarker
    @VisibleForTesting
    public void clearOverride() {
        overrideValue = null;
    }
}
