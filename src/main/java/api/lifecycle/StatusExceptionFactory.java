package api.lifecycle;

import annotation.NonNull;

import com.google.android.gms.common.api.Status;

import app.annotations.KeepMarker;

/** Converts a status to an exception. */
@KeepMarker
public interface StatusExceptionFactory {
  /**
   * Maps a status to the exception to report, and must not return null.
   */
  @NonNull
  @KeepMarker
  Exception createException(@NonNull Status status);
}
