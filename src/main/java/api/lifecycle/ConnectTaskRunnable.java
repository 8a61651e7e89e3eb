package api.lifecycle;

import com.google.android.gms.common.api.internal.ConnectingState;

public final class ConnectTaskRunnable implements Runnable {
   public final ConnectingState manager;

   public ConnectTaskRunnable(ConnectingState manager) {
      this.manager = manager;
   }

   @Override
   public final void run() {
      // All work happens when this runs, not at construction, so the manager's state is read at
      // that time.
      ConnectingState.getAvailability(this.manager).cancelAvailabilityErrorNotifications(ConnectingState.getContext(this.manager));
   }
}
