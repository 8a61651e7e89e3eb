/*
 * Posted by SupportLifecycleFragment.addCallback; when it runs it calls the callback's lifecycle
 * methods in order up to the fragment's current state, using the state values 1 to 5 defined in
 * that fragment.
 */
package api.lifecycle;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

// Replays the lifecycle events the fragment has already reached to a newly added callback.
public final class StateDispatchRunnable implements Runnable {
   public final LifecycleCallback callback;
   public final SupportLifecycleFragment fragment;
   public final String tag;

   public StateDispatchRunnable(SupportLifecycleFragment fragment, LifecycleCallback callback, String tag) {
      this.fragment = fragment;
      this.callback = callback;
      this.tag = tag;
   }

   @Override
   public final void run() {
      Bundle savedState = null;
      // State is read when the runnable runs, not when it was posted, so a fragment that moved on
      // in between replays its newer state. Example: at state 3 the callback gets onCreate with
      // its tagged bundle or null, then onStart and onResume, but not onStop or onDestroy.
      if (SupportLifecycleFragment.getState(this.fragment) > 0) {
         LifecycleCallback target = this.callback;
         if (SupportLifecycleFragment.getSavedBundle(this.fragment) != null) {
            savedState = SupportLifecycleFragment.getSavedBundle(this.fragment).getBundle(this.tag);
         }

         target.onCreate(savedState);
      }

      if (SupportLifecycleFragment.getState(this.fragment) >= 2) {
         this.callback.onStart();
      }

      if (SupportLifecycleFragment.getState(this.fragment) >= 3) {
         this.callback.onResume();
      }

      if (SupportLifecycleFragment.getState(this.fragment) >= 4) {
         this.callback.onStop();
      }

      if (SupportLifecycleFragment.getState(this.fragment) >= 5) {
         this.callback.onDestroy();
      }

   }
}
