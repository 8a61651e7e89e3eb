/*
 * Single-method callback that signals some work has completed.
 */
package api.lifecycle;

import app.annotations.KeepMarker;

@KeepMarker
public interface CompletionCallback {

  @KeepMarker
  void onComplete();
}
