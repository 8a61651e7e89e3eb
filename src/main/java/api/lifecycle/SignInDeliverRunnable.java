/*
 * Wraps a sign-in result in a Runnable so it can be posted elsewhere, where it is passed to the
 * client's handleSignInResult.
 */
package api.lifecycle;

import com.google.android.gms.signin.internal.zak;

public final class SignInDeliverRunnable implements Runnable {
   public final SignInClient client;
   public final zak result;

   public SignInDeliverRunnable(SignInClient client, zak result) {
      this.client = client;
      this.result = result;
   }

   @Override
   public final void run() {
      SignInClient.handleSignInResult(this.client, this.result);
   }
}
