package api.lifecycle;

import annotation.ImmediateOnly;

import com.google.android.gms.common.api.internal.o000oOoO_2;

/** Task that does its work while holding the client's lock. */
public abstract class LockedTask implements Runnable {
  public final o000oOoO_2 client;

  public LockedTask(o000oOoO_2 client, EmptyMarker marker) {
    this.client = client;
  }

  @Override
  @ImmediateOnly
  public final void run() {
    // The lock is taken before the interrupt check, and unlock in finally releases it on every
    // path.
    o000oOoO_2.OooOoO(client).lock();
    try {
      // Thread.interrupted clears the flag; an interrupted run skips execute without throwing.
      if (!Thread.interrupted()) {
        execute();
      }
    } catch (RuntimeException e) {
      // Hand runtime exceptions to the client instead of swallowing them
      o000oOoO_2.OooOo0(client).OooOo0O(e);
    } finally {
      o000oOoO_2.OooOoO(client).unlock();
    }
  }

  @ImmediateOnly
  public abstract void execute();
}
