package api.lifecycle;

import annotation.ImmediateOnly;

import com.google.android.gms.common.api.internal.ConnectingState;

/** Task that does its work while holding the client's lock. */
public abstract class LockedTask implements Runnable {
  public final ConnectingState client;

  public LockedTask(ConnectingState client, EmptyMarker marker) {
    this.client = client;
  }

  @Override
  @ImmediateOnly
  public final void run() {
    // The lock is taken before the interrupt check, and unlock in finally releases it on every
    // path.
    ConnectingState.getLock(client).lock();
    try {
      // Thread.interrupted clears the flag; an interrupted run skips execute without throwing.
      if (!Thread.interrupted()) {
        execute();
      }
    } catch (RuntimeException e) {
      // Hand runtime exceptions to the client instead of swallowing them
      ConnectingState.getManager(client).postFailure(e);
    } finally {
      ConnectingState.getLock(client).unlock();
    }
  }

  @ImmediateOnly
  public abstract void execute();
}
