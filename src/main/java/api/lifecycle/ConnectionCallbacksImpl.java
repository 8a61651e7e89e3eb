/*
 * Connection callback that, once the client connects, hands the GoogleApiClient held in resultRef
 * and the StatusPendingResult to ManagedApiClient.clearDefaultAccount with the flag true.
 */
package api.lifecycle;

import annotation.RecentlyNullable;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ManagedApiClient;

import java.util.concurrent.atomic.AtomicReference;

import app.util.Preconditions;

public final class ConnectionCallbacksImpl implements GoogleApiClient.ConnectionCallbacks {
  public final ManagedApiClient apiClient;
  public final AtomicReference resultRef;
  public final StatusPendingResult resultHolder;

  public ConnectionCallbacksImpl(
      ManagedApiClient apiClient,
      final AtomicReference listener,
      final StatusPendingResult resultHolder) {
    this.apiClient = apiClient;
    this.resultRef = listener;
    this.resultHolder = resultHolder;
  }

  @Override
  public final void onConnected(@RecentlyNullable Bundle bundle) {
    // resultRef is read only when the callback fires and is passed through
    // Preconditions.checkNotNull, so it must hold the client by then.
    ManagedApiClient.clearDefaultAccount(
        apiClient,
        Preconditions.checkNotNull(
                (GoogleApiClient) resultRef.get()),
        resultHolder,
        true);
  }

  /**
   * A suspended connection is ignored.
   */
  @Override
  public final void onConnectionSuspended(int cause) {}
}
