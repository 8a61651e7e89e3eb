package api.lifecycle;

import com.google.android.gms.common.api.internal.o000oOoO_2;

public final class ConnectTaskRunnable implements Runnable {
   public final o000oOoO_2 manager;

   public ConnectTaskRunnable(o000oOoO_2 manager) {
      this.manager = manager;
   }

   @Override
   public final void run() {
      // All work happens when this runs, not at construction, so the manager's state is read at
      // that time.
      o000oOoO_2.OooOo00(this.manager).cancelAvailabilityErrorNotifications(o000oOoO_2.OooOOoo(this.manager));
   }
}
