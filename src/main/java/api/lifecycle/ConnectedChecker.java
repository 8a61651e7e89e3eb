package api.lifecycle;

import app.util.ConnectionStateProvider;

import com.google.android.gms.common.api.internal.o00O0O_2;

public final class ConnectedChecker implements ConnectionStateProvider {
  public final o00O0O_2 apiClient;

  public ConnectedChecker(o00O0O_2 apiClient) {
    this.apiClient = apiClient;
  }

  @Override
  public final boolean isConnected() {
    // Reads the live state on every call; nothing is cached.
    return apiClient.OooOo0();
  }
}
