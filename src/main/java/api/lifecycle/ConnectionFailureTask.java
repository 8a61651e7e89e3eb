/*
 * Task posted by ConnectTask when the availability check fails; it reports the failed
 * ConnectionResult to ConnectingState.fail.
 */
package api.lifecycle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.ConnectingState;
import com.google.android.gms.common.api.internal.ConnectionState;

import concurrency.RequiresLock;

/** Task that passes a failed connection result on to the client. */
public final class ConnectionFailureTask extends StateTask {

  public final ConnectTask task;
  public final ConnectionResult result;

  public ConnectionFailureTask(
      final ConnectTask task,
      final ConnectionState state,
      final ConnectionResult result) {
    super(state);
    this.task = task;
    this.result = result;
  }

  @Override
  @RequiresLock("lock")
  public final void execute() {
    // Fails the ConnectTask's owner, read through task, rather than the state given to the
    // superclass constructor.
    ConnectingState.fail(task.owner, result);
  }
}
