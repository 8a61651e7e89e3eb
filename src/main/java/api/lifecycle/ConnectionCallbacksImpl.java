package api.lifecycle;

import annotation.FallbackAnnotation;

import android.os.Bundle;

import com.google.android.gms.common.api.OooO0OO_2;
import com.google.android.gms.common.api.internal.o00O0O_2;

import java.util.concurrent.atomic.AtomicReference;

import app.util.Preconditions;

public final class ConnectionCallbacksImpl implements OooO0OO_2.OooO0O0_2 {
  public final o00O0O_2 apiClient;
  public final AtomicReference resultRef;
  public final StatusPendingResult resultHolder;

  public ConnectionCallbacksImpl(
      o00O0O_2 apiClient,
      final AtomicReference listener,
      final StatusPendingResult resultHolder) {
    this.apiClient = apiClient;
    this.resultRef = listener;
    this.resultHolder = resultHolder;
  }

  @Override
  public final void OooO0o(@FallbackAnnotation Bundle bundle) {
    // checkNotNull fails with an exception if the reference was not set before the connection
    // succeeded.
    o00O0O_2.Oooo0oo(
        apiClient,
        Preconditions.checkNotNull(
                (OooO0OO_2) resultRef.get()),
        resultHolder,
        true);
  }

  @Override
  public final void onConnectionSuspended(int cause) {}
}
