/*
 * Runs the client's reportIfConnected while holding the client's lock; the unlock sits in finally
 * so an exception from the report cannot leave the lock held.
 */
package api.lifecycle;

import com.google.android.gms.common.api.internal.SessionPairClient;

public final class LockedRunnable implements Runnable {
   public final SessionPairClient client;

   public LockedRunnable(SessionPairClient client) {
      this.client = client;
   }

   @Override
   public final void run() {
      SessionPairClient.getLock(this.client).lock();

      try {
         SessionPairClient.reportIfConnected(this.client);
      } finally {
         SessionPairClient.getLock(this.client).unlock();
      }

   }
}
