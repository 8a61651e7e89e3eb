/*
 * Task that stores a sign-in response on the connecting state through
 * ConnectingState.setSignInResponse.
 */
package api.lifecycle;

import com.google.android.gms.common.api.internal.ConnectingState;
import com.google.android.gms.common.api.internal.ConnectionState;
import com.google.android.gms.signin.internal.zak;

public final class SignInResponseTask extends StateTask {

  public final ConnectingState client;
  public final zak response;

  /**
   * The callback argument is not stored; state goes to StateTask.
   */
  public SignInResponseTask(SignInResponseCallback signInCallback, ConnectionState state,
      ConnectingState client, zak response) {
    // SignInResponseCallback passes the same ConnectingState as both state and client, so both
    // refer to one object.
    super(state);
    this.client = client;
    this.response = response;
  }

  @Override
  public final void execute() {
    ConnectingState.setSignInResponse(client, response);
  }
}
