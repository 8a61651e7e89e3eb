/*
 * Runs ManagedApiClient's connection steps on the thread of the given looper, dispatching each
 * message by its what code to a static ManagedApiClient method.
 */
package api.lifecycle;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.api.internal.ManagedApiClient;

import android.os.Handler;

/**
 * Handler for the client's internal messages.
 */
public final class ClientHandler extends Handler {
  public final ManagedApiClient apiClient;

  public ClientHandler(ManagedApiClient apiClient, Looper looper) {
    super(looper);
    this.apiClient = apiClient;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
      ManagedApiClient.reconnectAfterLoss(apiClient);
        break;
      case 2:
        ManagedApiClient.resumeConnecting(apiClient);
        break;
      default:
        // Unknown ids are logged and dropped; nothing is retried or thrown.
        Log.w("GoogleApiClientImpl", "Unknown message id: " + msg.what);
    }
  }
}
