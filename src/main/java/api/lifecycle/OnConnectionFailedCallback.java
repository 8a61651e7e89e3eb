/*
 * Callback interface through which a failed connection's non-null ConnectionResult is delivered.
 */
package api.lifecycle;

import annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

import app.annotations.KeepMarker;

import app.util.Hide;

@KeepMarker
public interface OnConnectionFailedCallback {

  @KeepMarker
  @Hide
  void onConnectionFailed(@NonNull ConnectionResult result);
}
