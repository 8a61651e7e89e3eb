package api.lifecycle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.o000oOoO_2;
import com.google.android.gms.common.api.internal.o00Oo0_2;

import concurrency.RequiresLock;

/** Task that passes a failed connection result on to the client. */
public final class ConnectionFailureTask extends StateTask {

  public final ConnectTask task;
  public final ConnectionResult result;

  /**
   * The task is kept only so its owner can be reached when this runs.
   */
  public ConnectionFailureTask(
      final ConnectTask task,
      final o00Oo0_2 lifecycleFragment,
      final ConnectionResult result) {
    super(lifecycleFragment);
    this.task = task;
    this.result = result;
  }

  @Override
  @RequiresLock("mLock")
  public final void execute() {
    // The same ConnectionResult that the ConnectTask built is passed on unchanged.
    o000oOoO_2.OooOoo(task.owner, result);
  }
}
