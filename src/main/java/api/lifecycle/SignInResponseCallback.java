/*
 * Receives the sign-in response and posts a SignInResponseTask carrying it to the connecting
 * state's manager.
 */
package api.lifecycle;

import annotation.RemoteCallbackThread;

import com.google.android.gms.common.api.internal.ConnectingState;
import com.google.android.gms.signin.internal.zak;

import java.lang.ref.WeakReference;

import signin.BaseSignInCallbacks;

public final class SignInResponseCallback extends BaseSignInCallbacks {

  /**
   * Held weakly so a pending sign-in does not keep the client alive; if the client was collected,
   * the response is dropped.
   */
  public final WeakReference clientRef;

  public SignInResponseCallback(ConnectingState client) {
    clientRef = new WeakReference(client);
  }

  @Override
  @RemoteCallbackThread
  public final void onSignInComplete(zak response) {
    ConnectingState client = (ConnectingState) clientRef.get();
    if (client == null) {
      return;
    }

    ConnectingState.getManager(client).postTask(
            new SignInResponseTask(this, client, client, response));
  }
}
