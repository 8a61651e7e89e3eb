/*
 * Keeps one process-wide tracker, created lazily under a shared lock, that binds and unbinds
 * services. The tracker starts on the main looper, or on the shared handler thread's looper if
 * close ran first. close moves an existing tracker onto that thread and makes the switch
 * permanent. Each public bind and unbind call wraps its target in a ServiceLookup and hands it to
 * the abstract internal methods; the bind calls pass no executor.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

import annotation.NonNull;
import annotation.Nullable;
import app.annotations.KeepMarker;
import testing.VisibleForTesting;

@KeepMarker
public abstract class ConnectionTracker {
    /**
     * Read through getClientVersion by every lookup built from a component or service name.
     * Because it is public and non-final, a change affects only lookups made afterwards.
     */
    public static int clientVersion = 4225;
    @Nullable
    public static ConnectionTrackerImpl instance;
    @Nullable
    @VisibleForTesting
    public static HandlerThread handlerThread;
    /**
     * Once true it is never reset, so any tracker created later runs on the handler thread's
     * looper.
     */
    public static boolean closed;
    /**
     * Guards instance, closed and the creation of handlerThread.
     */
    public static final Object lock = new Object();

    @NonNull
    @KeepMarker
    public static ConnectionTracker getInstance(@NonNull Context context) {
        synchronized (lock) {
            if (instance == null) {
                // The singleton keeps the application context, not the caller's context.
                instance = new ConnectionTrackerImpl(context.getApplicationContext(), closed ? getHandlerThread().getLooper() : context.getMainLooper());
            }
        }
        return instance;
    }

    // From here on the tracker runs on the shared handler thread's looper.
    @KeepMarker
    public static void close() {
        synchronized (lock) {
            if (instance != null && !closed) {
                // close calls getHandlerThread while already holding lock; Java monitors are
                // reentrant, so the nested synchronized block does not deadlock. Only the first
                // close with a live instance moves it; later calls just set closed again.
                instance.quit(getHandlerThread().getLooper());
            }
            closed = true;
        }
    }

    @NonNull
    @KeepMarker
    public static HandlerThread getHandlerThread() {
        synchronized (lock) {
            if (handlerThread != null) {
                return handlerThread;
            } else {
                // Created and started on the first request, then returned to every later caller.
                handlerThread = new HandlerThread("GoogleApiHandler", 9);
                handlerThread.start();
                return handlerThread;
            }
        }
    }

    @KeepMarker
    public static int getClientVersion() {
        return clientVersion;
    }

    public abstract boolean bindServiceInternal(ServiceLookup lookup, ServiceConnection connection, String tag, @Nullable Executor executor);

    @KeepMarker
    public boolean bindService(@NonNull ComponentName componentName, @NonNull ServiceConnection connection, @NonNull String tag) {
        // Returns whatever bindServiceInternal reports for the lookup.
        return this.bindServiceInternal(new ServiceLookup(componentName, getClientVersion()), connection, tag, null);
    }

    @KeepMarker
    public boolean bindServiceByName(@NonNull String serviceName, @NonNull ServiceConnection connection, @NonNull String tag) {
        return this.bindServiceInternal(new ServiceLookup(serviceName, getClientVersion(), false), connection, tag, null);
    }

    public abstract void unbindInternal(ServiceLookup lookup, ServiceConnection connection, String tag);

    @KeepMarker
    public void unbindService(@NonNull ComponentName componentName, @NonNull ServiceConnection connection, @NonNull String tag) {
        this.unbindInternal(new ServiceLookup(componentName, getClientVersion()), connection, tag);
    }

    @KeepMarker
    public void unbindServiceByName(@NonNull String serviceName, @NonNull ServiceConnection connection, @NonNull String tag) {
        this.unbindInternal(new ServiceLookup(serviceName, getClientVersion(), false), connection, tag);
    }

    public final void unbindServiceWithKey(@NonNull String serviceName, @NonNull String packageName, int flags, @NonNull ServiceConnection connection, @NonNull String tag, boolean dynamicLookup) {
        // Unlike the other unbind methods, this one takes the package name and flags from the
        // caller and does not use clientVersion.
        this.unbindInternal(new ServiceLookup(serviceName, packageName, flags, dynamicLookup), connection, tag);
    }
}
