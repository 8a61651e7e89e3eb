/*
 * Exposes a ManagedApiClient's connected flag through the ConnectionStateProvider interface by
 * forwarding each isConnected call to the client.
 */
package api.lifecycle;

import app.util.ConnectionStateProvider;

import com.google.android.gms.common.api.internal.ManagedApiClient;

public final class ConnectedChecker implements ConnectionStateProvider {
  public final ManagedApiClient apiClient;

  public ConnectedChecker(ManagedApiClient apiClient) {
    this.apiClient = apiClient;
  }

  @Override
  public final boolean isConnected() {
    return apiClient.isConnected();
  }
}
