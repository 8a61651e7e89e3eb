package api.lifecycle;

import annotation.RecentlyNullable;
import annotation.NonNull;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import app.annotations.KeepMarker;

import app.tasks.TaskCompletionSource;

import app.util.Preconditions;

/**
 * Base class for a method implementation which calls a remote procedure on the server.
 *
 * @param <A> The client to use.
 * @param <ResultT> The type of the result provided.
 */
@KeepMarker
public abstract class RemoteCall<A extends Api.AnyClient, ResultT> {
  /**
   * Null means no feature requirements.
   */
  @RecentlyNullable public final Feature[] requiredFeatures;
  public final boolean checkFeatures;
  public final int featureVersion;

  /** Creates a new method which knows how to call an RPC method. */
  @Deprecated
  @KeepMarker
  public RemoteCall() {
    // No features, no feature check and version 0.
    this.requiredFeatures = null;
    this.checkFeatures = false;
    this.featureVersion = 0;
  }

  @KeepMarker
  public RemoteCall(
      @RecentlyNullable Feature[] requiredFeatures, boolean checkFeatures, int featureVersion) {
    this.requiredFeatures = requiredFeatures;
    // Feature checking is only enabled with a non-null array. Passing true with null features
    // stores false.
    this.checkFeatures = requiredFeatures != null && checkFeatures;
    this.featureVersion = featureVersion;
  }

  /** Executes client logic on behalf of the base class. */
  @KeepMarker
  public abstract void doExecute(
      @NonNull A client, @NonNull TaskCompletionSource<ResultT> taskCompletionSource)
      throws RemoteException;

  /**
   * Return {@code true} if before calling {@link #doExecute} a feature check should be performed.
   */
  @KeepMarker
  public boolean shouldCheckFeatures() {
    return checkFeatures;
  }

  public final int getFeatureVersion() {
    return featureVersion;
  }

  @RecentlyNullable
  public final Feature[] getRequiredFeatures() {
    return requiredFeatures;
  }

  @NonNull
  @KeepMarker
  public static <A extends Api.AnyClient, ResultT> Builder<A, ResultT> builder() {
    // The marker constructor ignores its argument, so null is fine here.
    return new Builder<>(null);
  }

  /**
   * Builder used to build instances of {@link RemoteCall}.
   */
  @KeepMarker
  public static class Builder<A extends Api.AnyClient, ResultT> {
    public RemoteCallback<A, TaskCompletionSource<ResultT>> executor;
    public Feature[] features;
    /**
     * Defaults to true, but it has an effect only once setFeatures supplied an array.
     */
    public boolean checkFeatures = true;
    public int featureVersion = 0;

    public Builder() {}

    public Builder(EmptyMarker marker) {}

    public static RemoteCallback getExecutor(Builder builder) {
      return builder.executor;
    }

    @NonNull
    @KeepMarker
    public RemoteCall<A, ResultT> build() {
      // An executor is required. build fails if neither setExecutor nor setLegacyExecutor was
      // called.
      Preconditions.checkArgument(executor != null, "execute parameter required");
      return new ServiceRequest<>(this, features, checkFeatures, featureVersion);
    }

    /**
     * Hook to execute at runtime.
     *
     * @param executor to execute.
     */
    @Deprecated
    @NonNull
    @CanIgnoreReturnValue
    @KeepMarker
    public Builder<A, ResultT> setLegacyExecutor(
        @NonNull java.util.function.BiConsumer<A, TaskCompletionSource<ResultT>> executor) {
      // Adapts the legacy consumer to RemoteCallback. Whichever executor setter runs last wins.
      this.executor = (A client, TaskCompletionSource<ResultT> task) -> executor.accept(client, task);
      return this;
    }

    @NonNull
    @CanIgnoreReturnValue
    @KeepMarker
    public Builder<A, ResultT> setExecutor(
        @NonNull RemoteCallback<A, TaskCompletionSource<ResultT>> executor) {
      this.executor = executor;
      return this;
    }

    /** Set false to skip feature checking. */
    @NonNull
    @CanIgnoreReturnValue
    @KeepMarker
    public Builder<A, ResultT> setCheckFeatures(boolean shouldCheckFeatures) {
      this.checkFeatures = shouldCheckFeatures;
      return this;
    }

    /** Sets the feature version. */
    @NonNull
    @CanIgnoreReturnValue
    @KeepMarker
    public Builder<A, ResultT> setFeatureVersion(int minimumVersion) {
      this.featureVersion = minimumVersion;
      return this;
    }

    @NonNull
    @CanIgnoreReturnValue
    @KeepMarker
    public Builder<A, ResultT> setFeatures(@NonNull Feature... features) {
      // The array is stored by reference, not copied.
      this.features = features;
      return this;
    }
  }
}
