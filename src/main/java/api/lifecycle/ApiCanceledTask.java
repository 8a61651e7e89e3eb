package api.lifecycle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.ConnectionState;

import app.util.ServiceClient;

public final class ApiCanceledTask extends StateTask {
   public final ServiceClient.ConnectionProgressCallback callback;

   /**
    * The connect task argument is not stored; only the state and callback are kept.
    */
   public ApiCanceledTask(ConnectTask connectTask, ConnectionState state, ServiceClient.ConnectionProgressCallback callback) {
      super(state);
      this.callback = callback;
   }

   @Override
   @concurrent.GuardedByLock("mLock")
   public final void execute() {
      // Reports a fixed connection result code with no resolution attached.
      this.callback.onConnectionProgress(new ConnectionResult(16, null));
   }
}
