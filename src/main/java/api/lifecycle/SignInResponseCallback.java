package api.lifecycle;

import annotation.RemoteCallbackThread;

import com.google.android.gms.common.api.internal.o000oOoO_2;
import com.google.android.gms.signin.internal.zak;

import java.lang.ref.WeakReference;

import signin.BaseSignInCallbacks;

public final class SignInResponseCallback extends BaseSignInCallbacks {

  public final WeakReference clientRef;

  public SignInResponseCallback(o000oOoO_2 client) {
    // Held weakly so a pending sign-in does not keep the client alive.
    clientRef = new WeakReference(client);
  }

  @Override
  @RemoteCallbackThread
  public final void onSignInComplete(zak response) {
    o000oOoO_2 client = (o000oOoO_2) clientRef.get();
    // The client is gone, so the response is dropped.
    if (client == null) {
      return;
    }

    // Queued as a task, not handled on the remote thread; the client is also passed as the
    // lifecycle argument.
    o000oOoO_2.OooOo0(client).OooOo0(
            new SignInResponseTask(this, client, client, response));
  }
}
