/*
 * Callbacks for the sign-in client while a connection is in its connecting state. Once connected,
 * they start sign-in with a response callback bound to the same state. On failure, under the
 * state's lock, they either drop the sign-in client and carry on without sign-in, or fail the
 * whole connection with the result.
 */
package api.lifecycle;

import annotation.RecentlyNullable;
import annotation.NonNull;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ConnectingState;

import app.util.ClientSettings;
import app.util.Preconditions;

public final class SignInConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
   public final ConnectingState connectingState;

   /**
    * The placeholder argument is ignored, and only the connecting state is kept.
    */
   public SignInConnectionCallbacks(ConnectingState connectingState, UnusedPlaceholder placeholder) {
      this.connectingState = connectingState;
   }

   @Override
   public final void onConnected(@RecentlyNullable Bundle connectionHint) {
      // Throws early if the client settings are null.
      Preconditions.checkNotNull(ConnectingState.getSettings(this.connectingState));
      // This also throws when the sign-in client is null. The response callback shares this same
      // connecting state.
      Preconditions.checkNotNull(ConnectingState.getSignInClient(this.connectingState)).signIn(new SignInResponseCallback(this.connectingState));
   }

   @Override
   public final void onConnectionSuspended(int cause) {
   }

   @Override
   public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
      // Both branches run under the manager's lock, which finally releases even if a branch
      // throws.
      ConnectingState.getLock(this.connectingState).lock();

      try {
         // skipsFailedSignIn decides, from the state and the result, whether this failure may be
         // passed over.
         if (ConnectingState.skipsFailedSignIn(this.connectingState, connectionResult)) {
            ConnectingState.dropSignInClient(this.connectingState);
            ConnectingState.proceedWithoutSignIn(this.connectingState);
         } else {
            ConnectingState.fail(this.connectingState, connectionResult);
         }
      } finally {
         ConnectingState.getLock(this.connectingState).unlock();
      }

   }
}
