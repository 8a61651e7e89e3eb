package api.lifecycle;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.api.internal.o00O0O_2;

import android.os.Handler;

/**
 * Handler for the client's internal messages.
 */
public final class ClientHandler extends Handler {
  public final o00O0O_2 apiClient;

  public ClientHandler(o00O0O_2 apiClient, Looper looper) {
    super(looper);
    this.apiClient = apiClient;
  }

  @Override
  public final void handleMessage(Message msg) {
    // Only ids 1 and 2 are handled; any other id is logged and ignored, never thrown.
    switch (msg.what) {
      case 1:
      o00O0O_2.OoooO00(apiClient);
        break;
      case 2:
        o00O0O_2.Oooo(apiClient);
        break;
      default:
        Log.w("GoogleApiClientImpl", "Unknown message id: " + msg.what);
    }
  }
}
