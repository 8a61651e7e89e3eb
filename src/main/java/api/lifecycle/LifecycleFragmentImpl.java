/*
 * Keeps one headless fragment per activity and relays its lifecycle events, activity results and
 * dumps to LifecycleCallback objects stored by tag. getOrCreate finds or adds the fragment and
 * caches it weakly. addCallback registers a callback and, once the fragment is created, posts a
 * catch-up runnable to the main looper. Each lifecycle override calls super first, then records a
 * numeric state, then loops over every callback, so a callback added later can tell how far the
 * fragment has come. Saved state travels as one sub-bundle per tag, written in onSaveInstanceState
 * and read back in onCreate.
 */
package api.lifecycle;

import annotation.RecentlyNullable;
import annotation.NonNull;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import android.util.ArrayMap;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

import android.os.Handler;

/**
 * Headless fragment that passes its host activity's lifecycle events to callbacks registered by
 * tag. One instance is kept per activity under the tag "LifecycleFragmentImpl".
 */
public final class LifecycleFragmentImpl extends Fragment implements LifecycleFragment {
   /**
    * Weak keys let a finished activity be collected, and weak values keep the map from holding the
    * fragment alive.
    */
   public static final WeakHashMap fragmentsByActivity = new WeakHashMap();
   /**
    * Maps each tag to its callback. The synchronized wrapper makes single put, get and containsKey
    * calls atomic across threads.
    */
   public final Map callbacks = Collections.synchronizedMap(new ArrayMap<>());
   // 0 = not created, 1 = created, 2 = started, 3 = resumed, 4 = stopped, 5 = destroyed
   public int state = 0;
   /**
    * Null until onCreate runs, and still null after it when the fragment started without saved
    * state.
    */
   @RecentlyNullable
   public Bundle savedBundle;

   /**
    * The platform re-creates fragments through a public no-argument constructor, so this one must
    * stay.
    */
   public LifecycleFragmentImpl() {
      super();
   }

   /**
    * Returns the cached fragment if it is still reachable. Otherwise it reuses one the fragment
    * manager already holds, or adds a new one. A different fragment type under the tag causes
    * IllegalStateException.
    */
   public static LifecycleFragmentImpl getOrCreate(Activity activity) {
      // A missing entry or a cleared reference falls through to the fragment manager lookup below.
      WeakReference reference = (WeakReference)fragmentsByActivity.get(activity);
      if (reference != null) {
         LifecycleFragmentImpl fragment = (LifecycleFragmentImpl)reference.get();
         if (fragment != null) {
            return fragment;
         }
      }

      LifecycleFragmentImpl fragment;
      try {
         // findFragmentByTag returns null when nothing has the tag. The cast fails only when some
         // other class sits under it.
         fragment = (LifecycleFragmentImpl)activity.getFragmentManager().findFragmentByTag("LifecycleFragmentImpl");
      } catch (ClassCastException e) {
         throw new IllegalStateException("Fragment with tag LifecycleFragmentImpl is not a LifecycleFragmentImpl", e);
      }

      // A fragment that is being removed is about to detach, so it is replaced instead of reused.
      if (fragment == null || fragment.isRemoving()) {
         // Only a fragment created here is added. One found by tag is already in the manager.
         fragment = new LifecycleFragmentImpl();
         // commitAllowingStateLoss lets this run even after the activity has saved its state.
         activity.getFragmentManager().beginTransaction().add(fragment, "LifecycleFragmentImpl").commitAllowingStateLoss();
      }

      // The result is cached because the commit is asynchronous, so a fragment added just now may
      // not yet be found by tag.
      fragmentsByActivity.put(activity, new WeakReference(fragment));
      return fragment;
   }

   @Override
   public final void addCallback(String tag, @NonNull LifecycleCallback callback) {
      // Tags are unique: a second callback under the same tag is rejected, and the first one is
      // kept.
      if (this.callbacks.containsKey(tag)) {
         StringBuilder message = new StringBuilder();
         message.append("LifecycleCallback with tag ");
         message.append(tag);
         message.append(" already added to this fragment.");
         throw new IllegalArgumentException(message.toString());
      } else {
         this.callbacks.put(tag, callback);
         // This only runs after onCreate. It is posted to the main looper, so it never runs inline
         // during this call.
         if (this.state > 0) {
            (new Handler(Looper.getMainLooper())).post(new LifecycleStateRunnable(this, callback, tag));
         }

      }
   }

   @Override
   public final void dump(String prefix, @RecentlyNullable FileDescriptor fd, PrintWriter writer, @RecentlyNullable String[] args) {
      super.dump(prefix, fd, writer, args);
      // Each callback appends its own dump output after the fragment's own lines.
      Iterator iterator = this.callbacks.values().iterator();

      while(iterator.hasNext()) {
         ((LifecycleCallback)iterator.next()).dump(prefix, fd, writer, args);
      }

   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, @RecentlyNullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Every callback receives every result, whatever the request code, so each must pick out its
      // own codes.
      Iterator iterator = this.callbacks.values().iterator();

      while(iterator.hasNext()) {
         ((LifecycleCallback)iterator.next()).onActivityResult(requestCode, resultCode, data);
      }

   }

   @Override
   public final void onCreate(@RecentlyNullable Bundle data) {
      super.onCreate(data);
      // Set before the callbacks run, so a callback that calls isCreated from its own onCreate
      // sees true.
      this.state = 1;
      // Kept so a callback added later can still read its saved sub-bundle.
      this.savedBundle = data;
      Iterator iterator = this.callbacks.entrySet().iterator();

      while(iterator.hasNext()) {
         Entry entry = (Entry)iterator.next();
         LifecycleCallback callback = (LifecycleCallback)entry.getValue();
         Bundle callbackState;
         if (data != null) {
            // Each callback's state is a sub-bundle keyed by its tag. It is null when nothing was
            // saved or the tag has no entry.
            callbackState = data.getBundle((String)entry.getKey());
         } else {
            callbackState = null;
         }

         // The callback gets null when there is no saved state for its tag.
         callback.onCreate(callbackState);
      }

   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Set before the loop. Because 5 > 0 and 5 >= 2, isCreated and isStarted both still return
      // true after destroy.
      this.state = 5;
      Iterator iterator = this.callbacks.values().iterator();

      while(iterator.hasNext()) {
         ((LifecycleCallback)iterator.next()).onDestroy();
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      // Resumed is 3. There is no onPause override, so the state stays 3 until onStop sets 4.
      this.state = 3;
      Iterator iterator = this.callbacks.values().iterator();

      while(iterator.hasNext()) {
         ((LifecycleCallback)iterator.next()).onResume();
      }

   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Each callback writes into a fresh bundle stored under its tag, the same key onCreate reads
      // back.
      if (outState != null) {
         Iterator iterator = this.callbacks.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            Bundle callbackState = new Bundle();
            ((LifecycleCallback)entry.getValue()).onSaveInstanceState(callbackState);
            // For example, a callback under tag "x" is stored as the "x" bundle of outState, and
            // onCreate later passes that bundle back to whichever callback is then registered
            // under "x".
            outState.putBundle((String)entry.getKey(), callbackState);
         }
      }

   }

   @Override
   public final void onStart() {
      super.onStart();
      // Set to 2 before the callbacks run, so isStarted is already true inside their onStart.
      this.state = 2;
      Iterator iterator = this.callbacks.values().iterator();

      while(iterator.hasNext()) {
         ((LifecycleCallback)iterator.next()).onStart();
      }

   }

   @Override
   public final void onStop() {
      super.onStop();
      // Stopped is 4, which is still >= 2, so isStarted keeps returning true after stop.
      this.state = 4;
      Iterator iterator = this.callbacks.values().iterator();

      while(iterator.hasNext()) {
         ((LifecycleCallback)iterator.next()).onStop();
      }

   }

   /**
    * Static accessors for the state code and the saved bundle, for use from outside the instance.
    */
   public static int getState(LifecycleFragmentImpl fragment) {
      return fragment.state;
   }

   public static Bundle getSavedBundle(LifecycleFragmentImpl fragment) {
      return fragment.savedBundle;
   }

   @Override
   @RecentlyNullable
   public final <T extends LifecycleCallback> T getCallback(String tag, Class<T> cls) {
      // Returns null when no callback has the tag. cls.cast throws ClassCastException when the
      // stored callback is not of the requested type.
      return cls.cast(this.callbacks.get(tag));
   }

   @Override
   public final boolean isCreated() {
      boolean result;
      // True from onCreate on, including after destroy, because only state 0 means not created.
      if (this.state > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final boolean isStarted() {
      boolean result;
      // States 2 through 5 all count, so a stopped or destroyed fragment still reports started.
      if (this.state >= 2) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   @RecentlyNullable
   public final Activity getLifecycleActivity() {
      // Null while the fragment is not attached to an activity.
      return this.getActivity();
   }
}
