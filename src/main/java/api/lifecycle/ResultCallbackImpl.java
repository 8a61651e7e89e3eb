/*
 * Handles a Status result for a ManagedApiClient. It resets the client services for the client's
 * context, reconnects the client on success, completes the pending result and, when the flag is
 * set, disconnects the listener.
 */
package api.lifecycle;

import annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ManagedApiClient;

import services.ClientServices;

import api.result.ResultCallback;
import api.result.Result;

/**
 * Callback that handles the status result for the client and passes it on.
 */
public final class ResultCallbackImpl implements ResultCallback {

  public final ManagedApiClient apiClient;
  
  public final StatusPendingResult resultHolder;
  
  public final boolean shouldDisconnect;
  
  public final GoogleApiClient listener;

  public ResultCallbackImpl(
    ManagedApiClient apiClient,
    final StatusPendingResult resultHolder,
      final boolean shouldDisconnect,
      final GoogleApiClient listener) {
    this.apiClient = apiClient;
    this.resultHolder = resultHolder;
    this.shouldDisconnect = shouldDisconnect;
    this.listener = listener;
  }

  @Override
  public final void onResult(@NonNull Result result) {
    Status status = (Status) result;
    // The reset happens for every result, whether it succeeded or not.
    ClientServices.forClient(ManagedApiClient.getContext(apiClient)).reset();
    // Reconnects only when the call succeeded and the client is still connected, so a disconnected
    // client is not restarted.
    if (status.isSuccess() && apiClient.isConnected()) {
      apiClient.disconnect();
      apiClient.connect();
    }
    // The result is delivered after the reconnect has been started.
    resultHolder.setResult(status);
    // The listener is disconnected only when the flag was set.
    if (shouldDisconnect) {
      listener.disconnect();
    }
  }
}
