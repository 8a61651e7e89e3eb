package api.lifecycle;

import com.google.android.gms.common.api.internal.OooOo_2;

public final class LockedRunnable implements Runnable {
   public final OooOo_2 client;

   public LockedRunnable(OooOo_2 client) {
      this.client = client;
   }

   @Override
   public final void run() {
      // The unlock sits in finally, so an exception from the call never leaves the lock held.
      OooOo_2.OooOo0o(this.client).lock();

      try {
         OooOo_2.OooOoo(this.client);
      } finally {
         OooOo_2.OooOo0o(this.client).unlock();
      }

   }
}
