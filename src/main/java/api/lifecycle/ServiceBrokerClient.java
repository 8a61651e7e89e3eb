/*
 * Binds to one service, named either by package and action or by a component, and reports
 * connection events to the given callbacks. Binding state lives in the connecting and binder
 * fields. The public state methods read and write these only on the thread of the handler's
 * looper, and the system's service-connection callbacks post their updates onto that handler so
 * all state stays on one thread. connect2 starts a bind, disconnect or reconnectWithPackage tear
 * it down, and the remaining client methods return fixed empty or false values.
 */
package api.lifecycle;

import annotation.RecentlyNullable;
import annotation.NonNull;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

import app.annotations.KeepMarker;

import app.util.ServiceClient;
import app.util.ConnectionTracker;
import app.util.Preconditions;

/**
 * A client which connects to a service (given a remotePackageName and action, or a
 * ComponentName) and invokes callbacks on events.
 */
@KeepMarker
public final class ServiceBrokerClient implements Api.Client, ServiceConnection {
  public static final String TAG = ServiceBrokerClient.class.getSimpleName();

  public final Context context;
  public final Handler handler;
  public final ConnectionCallbacks callbacks;
  public final OnConnectionFailedCallback connectionListener;
  @RecentlyNullable public final String packageName;
  @RecentlyNullable public final String action;
  @RecentlyNullable public final ComponentName component;

  public boolean connecting = false;
  @RecentlyNullable public IBinder binder;
  @RecentlyNullable public String lastError = null;
  @RecentlyNullable public String serviceToken;

  /**
   * Creates a {@link ServiceBrokerClient} which accepts a {@link ComponentName} to bind to a
   * service
   *
   * @param context to use.
   * @param callbackHandler to dispatch events on.
   * @param component for the binding operation.
   */
  @KeepMarker
  public ServiceBrokerClient(
      @NonNull Context context,
      @NonNull Looper callbackHandler,
      @NonNull ComponentName component,
      @NonNull ConnectionCallbacks callbacks,
      @NonNull OnConnectionFailedCallback connectionListener) {
    this(context, callbackHandler, null, null, component, callbacks, connectionListener);
  }

  /**
   * Creates a {@link ServiceBrokerClient} which accepts a package name and action bind to a service.
   *
   * @param context to use.
   * @param callbackHandler to dispatch events on.
   * @param packageName for binding operation.
   * @param action for binding operation.
   */
  @KeepMarker
  public ServiceBrokerClient(
      @NonNull Context context,
      @NonNull Looper callbackHandler,
      @NonNull String packageName,
      @NonNull String action,
      @NonNull ConnectionCallbacks callbacks,
      @NonNull OnConnectionFailedCallback connectionListener) {
    this(context, callbackHandler, packageName, action, null, callbacks, connectionListener);
  }

  public ServiceBrokerClient(
      Context context,
      Looper callbackHandler,
      @RecentlyNullable String packageName,
      @RecentlyNullable String action,
      @RecentlyNullable ComponentName component,
      ConnectionCallbacks callbacks,
      OnConnectionFailedCallback connectionListener) {
    this.context = context;
    // All connection callbacks and the thread check in ensureHandlerThread use this handler's
    // looper.
    this.handler = new Handler(callbackHandler);
    this.callbacks = callbacks;
    this.connectionListener = connectionListener;
    // Exactly one target is accepted: a package with an action, or a component. A missing package
    // or action with no component throws AssertionError, and so does a full package and action
    // together with a component.
    if (packageName == null || action == null) {
      if (component == null) {
        throw new AssertionError("Must specify either package or component, but not both");
      }
    } else if (component != null) {
      throw new AssertionError("Must specify either package or component, but not both");
    }
    this.packageName = packageName;
    this.action = action;
    this.component = component;
  }

  @Override
  @annotation.ImmediateOnly
  public void connect2(@NonNull ServiceClient.ConnectionProgressCallback callback) {
    ensureHandlerThread();

    String.valueOf(binder);

    // An existing binding is dropped first, which also records the message in lastError.
    if (isConnected()) {
      try {
        reconnectWithPackage("connect() called when already connected");
      } catch (Exception e) {
      }
    }

    try {
      Intent intent = new Intent();
      // When a component is set it wins, because the constructor allows a component only alongside
      // an incomplete package and action pair.
      if (component != null) {
        intent.setComponent(component);
      } else {
        intent.setPackage(packageName).setAction(action);
      }
      // True only means the bind has started; binder stays null until the task posted by
      // onServiceConnected runs, so isConnecting reports true meanwhile.
      this.connecting = context.bindService(intent, this, ConnectionTracker.getClientVersion());
    } catch (SecurityException e) {
      // Resets state so a refused bind does not leave the client looking as if it were connecting,
      // then rethrows so the caller sees the exception.
      this.connecting = false;
      this.binder = null;
      throw e;
    }

    // A bind that returns false is reported through the failure listener with a fixed code instead
    // of an exception.
    if (!connecting) {
      binder = null;
      int result = 16;
      connectionListener.onConnectionFailed(new ConnectionResult(result));
    }

    String.valueOf(binder);
  }

  /** Disconnects and sets the lastError string. */
  @Override
  @annotation.ImmediateOnly
  public void reconnectWithPackage(@NonNull String remotePackageName) {
    ensureHandlerThread();

    // The message is kept after disconnecting and is returned by getEndpointPackageName.
    this.lastError = remotePackageName;
    disconnect();
  }

  @NonNull
  @Override
  public String getRemotePackageName() {
    // Prefers the package name; when it is null, the constructor has guaranteed a component, so
    // the null check does not fire.
    if (packageName != null) {
      return packageName;
    }

    Preconditions.checkNotNull(component);
    return component.getPackageName();
  }

  @annotation.ImmediateOnly
  public final void ensureHandlerThread() {
    // Each state method calls this first, so reading or writing connecting and binder from any
    // other thread throws IllegalStateException.
    if (Thread.currentThread() != handler.getLooper().getThread()) {
      throw new IllegalStateException(
          "This method should only run on the NonGmsServiceBrokerClient's "
              + "handler thread.");
    }
  }

  @annotation.ImmediateOnly
  @Override
  public void disconnect() {
    ensureHandlerThread();

    String.valueOf(binder);

    try {
      // Unbinding when not bound throws IllegalArgumentException, which is swallowed so disconnect
      // can be called in any state.
      this.context.unbindService(this);
    } catch (IllegalArgumentException ignored) {
    }

    // State is cleared even when no binding existed.
    this.connecting = false;
    this.binder = null;
  }

  @RecentlyNullable
  @annotation.ImmediateOnly
  @KeepMarker
  public IBinder getBinder() {
    ensureHandlerThread();

    return binder;
  }

  @annotation.ImmediateOnly
  @Override
  public boolean isConnected() {
    ensureHandlerThread();

    return binder != null;
  }

  @annotation.ImmediateOnly
  @Override
  public boolean isConnecting() {
    ensureHandlerThread();

    return connecting;
  }

  @Override
  public void onServiceConnected(@NonNull ComponentName name, @NonNull IBinder service) {
    // Android delivers this on the main thread; posting moves the state change and onConnected
    // onto the handler thread that the accessors check.
    handler.post(
        () -> {
          connecting = false;
          binder = service;

          String.valueOf(binder);

          // An empty Bundle is passed, so no connection hints are supplied.
          callbacks.onConnected(new Bundle());
        });
  }

  @Override
  public void onServiceDisconnected(@NonNull ComponentName name) {
    // Posted the same way as on connect; the binding itself is not undone here, only binder is
    // cleared before a suspension is reported with a fixed cause code.
    handler.post(
        () -> {
          connecting = false;
          binder = null;
          callbacks.onConnectionSuspended(1);
        });
  }

  /**
   * From here to the end, the Api.Client methods report no local or secure connection and no
   * features, scopes or broker binder, and they do nothing when asked to request, dump or notify.
   */
  @Override
  public boolean isLocalConnectionEnabled() {
    return false;
  }

  @Override
  public boolean isSecureConnection() {
    return false;
  }

  @Override
  public void notifyCompletion(@NonNull ServiceClient.Completion callback) {
  }

  @Override
  @NonNull
  public Feature[] getAvailableFeatures() {
    return new Feature[0];
  }

  @Override
  public boolean requiresRemoteService() {
    return false;
  }

  @Override
  public boolean shouldUseLocalService() {
    return false;
  }

  @NonNull
  @Override
  public Set<Scope> getScopes2() {
    return Collections.emptySet();
  }

  @RecentlyNullable
  @Override
  public IBinder getServiceBrokerBinder() {
    return null;
  }

  @Override
  public void requestServiceFromBroker(
      @RecentlyNullable IAccountAccessor callback,
      @RecentlyNullable Set<Scope> scopes) {
  }

  @Override
  public void dump(@NonNull String prefix, @RecentlyNullable FileDescriptor fd, @NonNull PrintWriter writer, @RecentlyNullable String[] args) {
  }

  @NonNull
  @Override
  public Feature[] getRequiredFeatures2() {
    return new Feature[0];
  }

  @Override
  public int getMinApkVersion() {
    return 0;
  }

  public void setServiceToken(@RecentlyNullable String token) {
    this.serviceToken = token;
  }

  @NonNull
  @Override
  public Intent getSignInIntent() {
    return new Intent();
  }

  @RecentlyNullable
  @Override
  public String getEndpointPackageName() {
    // Null until connect2 or reconnectWithPackage records a message.
    return lastError;
  }
}
