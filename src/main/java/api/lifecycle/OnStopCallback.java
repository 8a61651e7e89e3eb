package api.lifecycle;

import annotation.Implicit;
import annotation.MainThread;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link LifecycleCallback} which gets notified when the given {@link Activity} is stopped.
 */
@Implicit(otherwise = 2)
public final class OnStopCallback extends LifecycleCallback {
  /**
   * Guarded by this object's monitor. The list is replaced, not cleared, when the activity stops.
   */
  public List pendingRunnables = new ArrayList<>();

  public OnStopCallback(LifecycleFragment lifecycleFragment) {
    super(lifecycleFragment);
    // Registration under this key lets getOrCreate find the same instance for the activity later.
    mLifecycleFragment.addCallback("LifecycleObserverOnStop", this);
  }

  /** Gets the {@link LifecycleCallback} for the given {@link Activity}. */
  public static OnStopCallback getOrCreate(Activity activity) {
    // Locking the activity makes look-up-then-create atomic, so concurrent callers never create
    // two callbacks for one activity.
    synchronized (activity) {
      LifecycleFragment lifecycleFragment = LifecycleCallback.getFragment(activity);
      OnStopCallback observer =
          lifecycleFragment.getCallback("LifecycleObserverOnStop", OnStopCallback.class);
      if (observer != null) {
        return observer;
      }
      return new OnStopCallback(lifecycleFragment);
    }
  }

  public static void addRunnableTo(OnStopCallback callback, Runnable task) {
    callback.addRunnable(task);
  }

  /** Adds runnables which will execute when the wrapped {@link Activity} is stopped. */
  public final synchronized void addRunnable(Runnable task) {
    pendingRunnables.add(task);
  }

  @Override
  @MainThread
  public final void onStop() {
    List<Runnable> tempRunnables;
    // The list is swapped under the lock and run outside it. Runnables may call addRunnable
    // without deadlock, and tasks added during the run wait for the next stop. Each task runs
    // once.
    synchronized (this) {
      tempRunnables = pendingRunnables;
      pendingRunnables = new ArrayList<Runnable>();
    }
    for (Runnable runnable : tempRunnables) {
      runnable.run();
    }
  }
}
