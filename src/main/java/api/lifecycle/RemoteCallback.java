/*
 * Generic callback invoked with a client and a result holder; it may throw RemoteException.
 */
package api.lifecycle;

import annotation.NonNull;

import android.os.RemoteException;

import app.annotations.KeepMarker;

@KeepMarker
public interface RemoteCallback<T, U> {
  @KeepMarker
  void invoke(@NonNull T apiClient, @NonNull U resultHolder) throws RemoteException;
}
