/*
 * Processes messages for a ConnectionStateManager on the given looper: what 1 runs a StateTask
 * against the manager, what 2 rethrows a RuntimeException, and any other id is only logged.
 */
package api.lifecycle;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.api.internal.ConnectionStateManager;

import android.os.Handler;

public final class StateHandler extends Handler {
   public final ConnectionStateManager stateManager;

   public StateHandler(ConnectionStateManager stateManager, Looper looper) {
      super(looper);
      this.stateManager = stateManager;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch(msg.what) {
      case 1:
         ((StateTask)msg.obj).dispatch(this.stateManager);
         return;
      case 2:
         // The exception travels in msg.obj, so it is thrown on the handler's looper thread rather
         // than where the message was sent.
         throw (RuntimeException)msg.obj;
      default:
         int what = msg.what;
         StringBuilder message = new StringBuilder(31);
         message.append("Unknown message id: ");
         message.append(what);
         Log.w("GACStateManager", message.toString());
      }
   }
}
