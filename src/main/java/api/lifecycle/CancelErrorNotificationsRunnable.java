/*
 * Runnable that, when run, cancels availability error notifications, using the availability object
 * and the context it reads from a connecting state.
 */
package api.lifecycle;

import com.google.android.gms.common.api.internal.ConnectingState;

public final class CancelErrorNotificationsRunnable implements Runnable {
   public final ConnectingState state;

   public CancelErrorNotificationsRunnable(ConnectingState state) {
      this.state = state;
   }

   @Override
   public final void run() {
      // All work happens when this runs, not at construction, so the state is read at
      // that time.
      ConnectingState.getAvailability(this.state).cancelAvailabilityErrorNotifications(ConnectingState.getContext(this.state));
   }
}
