/*
 * Tracks in-flight PendingResults and TaskCompletionSources, each with a flag that says whether it
 * should fail on disconnect, and fails them together. connectionLost builds a message and fails
 * every tracked entry with CONNECTION_SUSPENDED_DURING_CALL. cancelAll fails only the entries
 * registered with the flag true, using the sign-in-required status.
 */
package api.lifecycle;

import annotation.RecentlyNullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.GoogleApiManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.tasks.TaskCompletionSource;
import app.tasks.TaskExecutors;
import api.result.StatusCodes;

/**
 * Registry for PendingResults and TaskCompletionSources. Those results are failed with a status
 * when the connection is lost.
 */
public final class PendingResultRegistry {
  
  /**
   * Keys are held weakly, so a result no longer referenced elsewhere drops out without explicit
   * removal; the wrapper makes single calls thread-safe, but not iteration.
   */
  public final Map pendingResults = Collections.synchronizedMap(new WeakHashMap());
  
  public final Map pendingCallbacks = Collections.synchronizedMap(new WeakHashMap());

  public final void registerResult(BasePendingResult result, boolean canceledOnDisconnect) {
    pendingResults.put(result, canceledOnDisconnect);
    result.setStatusListener(new RemoveOnStatusCallback(this, result));
  }

  public final void registerCallback(
      TaskCompletionSource callback, boolean canceledOnDisconnect) {
    pendingCallbacks.put(callback, canceledOnDisconnect);
    callback.getTask().addOnCompleteListener(TaskExecutors.listenerExecutor, new PendingRemoval(this, callback));
  }

  /**
   * Called when the connection to Google Play services is lost; fails all pending work.
   */
  public final void connectionLost(int errorCode, @RecentlyNullable String lastDisconnectMessage) {
    StringBuilder sb = new StringBuilder("The connection to Google Play services was lost");
    // Codes 1 and 3 add a cause; e.g. 3 with message m gives "...lost due to dead object
    // exception. Last reason for disconnect: m". Other codes add no cause.
    if (errorCode == 1) {
      sb.append(" due to service disconnection.");
    } else if (errorCode == 3) {
      sb.append(" due to dead object exception.");
    }

    if (lastDisconnectMessage != null) {
      sb.append(" Last reason for disconnect: ").append(lastDisconnectMessage);
    }

    failPending(true,  new Status(StatusCodes.CONNECTION_SUSPENDED_DURING_CALL, sb.toString()));
  }

  public final void failPending(
      boolean canceledOnDisconnectOnly,  Status status) {
    Map pendingResultsCopy;
    Map pendingCallbacksCopy;
    // A synchronized map must be locked while it is copied; the loops then run on the copies, so
    // changes to the live maps during failing do not disturb them.
    synchronized (pendingResults) {
      pendingResultsCopy = new HashMap(pendingResults);
    }
    synchronized (pendingCallbacks) {
      pendingCallbacksCopy = new HashMap(pendingCallbacks);
    }
    for (Map.Entry entry : (Set<Map.Entry>) pendingResultsCopy.entrySet()) {
      // When the first argument is true, every entry fails; when it is false, only entries
      // registered with true do.
      if (canceledOnDisconnectOnly || (Boolean) entry.getValue()) {
        ((BasePendingResult) entry.getKey()).forceFailureUnlessReady(status);
      }
    }
    for (Map.Entry entry : (Set<Map.Entry>) pendingCallbacksCopy.entrySet()) {
      if (canceledOnDisconnectOnly || (Boolean) entry.getValue()) {
        ((TaskCompletionSource) entry.getKey())
            .setException(new ApiException(status));
      }
    }
  }

  public static Map getPendingResults(PendingResultRegistry registry) {
    return registry.pendingResults;
  }

  public static Map getPendingCallbacks(PendingResultRegistry registry) {
    return registry.pendingCallbacks;
  }

  public final void cancelAll() {
    failPending(false,  GoogleApiManager.SIGN_IN_REQUIRED_STATUS);
  }

  public final boolean hasPending() {
    // Weakly held entries may vanish at any time, so the answer is only a snapshot.
    return !pendingResults.isEmpty() || !pendingCallbacks.isEmpty();
  }
}
