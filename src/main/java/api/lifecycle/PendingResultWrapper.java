/*
 * Adapts a PendingResult to PendingResultImpl by forwarding each call to the wrapped
 * BasePendingResult and casting returned results to R. await2 is a non-blocking get that requires
 * the result to be ready first.
 */
package api.lifecycle;

import annotation.NonNull;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.concurrent.TimeUnit;

import app.annotations.KeepMarker;

import api.result.ChainableResult;
import api.result.PendingResult;
import api.result.PendingResultImpl;
import api.result.Result;
import api.result.ResultCallback;
import api.result.ResultTransform;

/** Wraps a pending result, and delegates method calls to the wrapped result instance. */
@KeepMarker
public final class PendingResultWrapper<R extends Result> extends PendingResultImpl<R> {
  public final BasePendingResult pendingResult;

  public PendingResultWrapper(@NonNull PendingResult pendingResult) {
    // The argument must be a BasePendingResult; any other PendingResult fails here with a
    // ClassCastException.
    this.pendingResult = (BasePendingResult) pendingResult;
  }

  @Override
  @NonNull
  public R await2() {
    // Checked before waiting, so an unfinished result raises IllegalStateException instead of
    // blocking the caller.
    if (!pendingResult.isReady()) {
      throw new IllegalStateException(
          "Result is not available. Check that isDone() returns true "
              + "before calling get().");
    }
    // Once the result is ready, a zero timeout returns the stored result at once without waiting.
    return (R) pendingResult.awaitWithTimeout(0L, TimeUnit.MILLISECONDS);
  }

  @NonNull
  @Override
  public R await() {
    // The casts to R are unchecked, so a result of another type surfaces as a ClassCastException
    // only where the caller uses it.
    return (R) pendingResult.await();
  }

  @NonNull
  @Override
  public R awaitWithTimeout(long timeout, @NonNull TimeUnit unit) {
    return (R) pendingResult.awaitWithTimeout(timeout, unit);
  }

  @Override
  public void cancel() {
    pendingResult.cancel();
  }

  @Override
  public boolean isCanceled() {
    return pendingResult.isCanceled();
  }

  @Override
  public void setResultCallback(@NonNull ResultCallback<? super R> callback) {
    pendingResult.setResultCallback(callback);
  }

  @Override
  public void setCallbackWithTimeout(
      @NonNull ResultCallback<? super R> callback, long timeout, @NonNull TimeUnit unit) {
    pendingResult.setCallbackWithTimeout(callback, timeout, unit);
  }

  @NonNull
  @Override
  public <S extends Result> ChainableResult<S> then(
      @NonNull ResultTransform<? super R, ? extends S> transform) {
    // Chaining is handled entirely by the wrapped result; the returned chain is not wrapped.
    return pendingResult.then(transform);
  }

  @Override
  public void setStatusListener(@NonNull PendingResult.StatusListener statusListener) {
    pendingResult.setStatusListener(statusListener);
  }

  @Override
  public boolean isReady() {
    return pendingResult.isReady();
  }
}
