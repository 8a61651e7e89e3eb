package api.lifecycle;

import annotation.NonNull;

import android.app.Activity;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

import app.annotations.KeepMarker;

import app.util.Preconditions;

/**
 * This class encapsulates the host for some class types within the library.
 */
@KeepMarker
public class ActivityHost {
  /**
   * This always holds an Activity, because the ContextWrapper constructor never completes.
   */
  public final Object host;

  /** Construct the ActivityHost from an Activity. */
  public ActivityHost(@NonNull Activity host) {
    Preconditions.checkNotNull(host, "Activity must not be null");
    this.host = host;
  }

  @KeepMarker
  public ActivityHost(@NonNull ContextWrapper host) {
    // Always throws, so only Activity hosts can be built.
    throw new UnsupportedOperationException();
  }

  /** Returns true if the host is an instance of {@link Activity}. */
  public final boolean isActivity() {
    return host instanceof Activity;
  }

  /** Returns true if the host is an instance of {@link FragmentActivity}. */
  public final boolean isFragmentActivity() {
    return host instanceof FragmentActivity;
  }

  /** Returns the wrapped instance as an activity. */
  @NonNull
  public final Activity getActivity() {
    return (Activity) host;
  }

  /** Returns the wrapped instance as a fragment activity. */
  @NonNull
  public final FragmentActivity getFragmentActivity() {
    // Throws ClassCastException unless isFragmentActivity() is true. getActivity always succeeds.
    return (FragmentActivity) host;
  }
}
