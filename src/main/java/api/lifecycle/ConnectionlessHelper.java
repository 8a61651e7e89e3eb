/*
 * Keeps one lifecycle callback per activity that collects api keys and reports the activity's
 * start, resume and stop to a GoogleApiManager. register looks for a helper stored under the tag
 * in the activity's LifecycleFragment, or creates one (its constructor stores it under that tag).
 * It then adds the key and signals a start. Later start and resume signals go out only while keys
 * are held. Every stop is reported, and connection failures and resolutions are forwarded to the
 * same manager.
 */
package api.lifecycle;

import annotation.MainThread;

import android.util.ArraySet;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.GoogleApiManager;

import availability.GoogleApiAvailability;

import app.util.Preconditions;

import util.VisibleForTesting;

/**
 * Lifecycle helper which registers itself with the listener while it holds api keys.
 */
public final class ConnectionlessHelper extends AutoManageHelper {
  /**
   * Because this is a set, a key registered twice is stored once; whether it is empty decides if
   * start signals are sent.
   */
  public final ArraySet apiKeys = new ArraySet<>();
  public final GoogleApiManager listener;

  @VisibleForTesting
  public ConnectionlessHelper(
      LifecycleFragment signInHelper, GoogleApiManager listener, GoogleApiAvailability apiAvailability) {
    super(signInHelper, apiAvailability);
    this.listener = listener;
    mLifecycleFragment.addCallback("ConnectionlessLifecycleHelper", this);
  }

  @MainThread
  public static void register(Activity activity, GoogleApiManager listener, ApiKey apiKey) {
    LifecycleFragment helper = LifecycleCallback.getFragment(activity);
    ConnectionlessHelper fragment = helper.getCallback(
        "ConnectionlessLifecycleHelper", ConnectionlessHelper.class);
    // Reusing the stored helper makes later calls add keys to the same set instead of registering
    // a second helper under the same tag.
    if (fragment == null) {
      fragment = new ConnectionlessHelper(helper, listener, GoogleApiAvailability.getSharedInstance());
    }
    Preconditions.checkNotNull(apiKey, "ApiKey cannot be null");
    fragment.apiKeys.add(apiKey);
    listener.onHelperStarted(fragment);
  }

  @Override
  public final void onResume() {
    super.onResume();
    dispatchIfPending();
  }

  @Override
  public final void onStart() {
    super.onStart();
    dispatchIfPending();
  }

  @Override
  public final void onStop() {
    super.onStop();
    listener.onHelperStopped(this);
  }

  public final void dispatchIfPending() {
    if (!apiKeys.isEmpty()) {
      listener.onHelperStarted(this);
    }
  }

  @Override
  public final void handleFailure(ConnectionResult result, int clientId) {
    listener.onFailureUnresolved(result, clientId);
  }

  @Override
  public final void handleResolved() {
    listener.onFailureResolved();
  }

  public final ArraySet getApiKeys() {
    return apiKeys;
  }
}
