package api.lifecycle;

import annotation.FallbackAnnotation;
import annotation.NonNull;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.o000oOoO_2;

import app.util.ClientSettings;
import app.util.Preconditions;

public final class ConnectionCallbacksImpl2 implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
   public final o000oOoO_2 apiManager;

   public ConnectionCallbacksImpl2(o000oOoO_2 apiManager, UnusedPlaceholder placeholder) {
      this.apiManager = apiManager;
   }

   @Override
   public final void onConnected(@FallbackAnnotation Bundle connectionHint) {
      // The value is unused; the check throws early if the client settings are null.
      ClientSettings clientSettings = Preconditions.checkNotNull(o000oOoO_2.OooOo0O(this.apiManager));
      Preconditions.checkNotNull(o000oOoO_2.OooOo(this.apiManager)).OooO0o(new SignInResponseCallback(this.apiManager));
   }

   @Override
   public final void onConnectionSuspended(int cause) {
   }

   @Override
   public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
      // Both branches run under the manager's lock, which finally releases even if a branch
      // throws.
      o000oOoO_2.OooOoO(this.apiManager).lock();

      try {
         if (o000oOoO_2.Oooo0(this.apiManager, connectionResult)) {
            o000oOoO_2.OooOoOO(this.apiManager);
            o000oOoO_2.OooOooo(this.apiManager);
         } else {
            o000oOoO_2.OooOoo(this.apiManager, connectionResult);
         }
      } finally {
         o000oOoO_2.OooOoO(this.apiManager).unlock();
      }

   }
}
