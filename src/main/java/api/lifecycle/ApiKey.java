/*
 * Value key for an API together with its options and an optional name, for use in hash-based maps
 * and sets. Equality compares all three fields with Objects2.equal, and the hash is built from the
 * same three fields once in the constructor. Because every field is final, the stored hash stays
 * consistent with equals for the object's whole life.
 */
package api.lifecycle;

import annotation.NonNull;
import annotation.Nullable;

import com.google.android.gms.common.api.Api;

import app.annotations.KeepMarker;

import app.util.Objects2;

@KeepMarker
public final class ApiKey<O extends Api.ApiOptions> {

    public final Api api;

    @Nullable
    public final Api.ApiOptions options;

    @Nullable
    public final String apiName;

    public ApiKey(Api api, @Nullable Api.ApiOptions options, @Nullable String apiName) {
        this.api = api;
        this.options = options;
        this.apiName = apiName;
        // Computed after the fields are set and never recomputed, which is sound only because api,
        // options and apiName are final.
        this.hashValue = Objects2.hashCode(api, options, apiName);
    }

    public final int hashValue;

    @NonNull
    @KeepMarker
    public static <O extends Api.ApiOptions> ApiKey<O> of(@NonNull Api<O> api, @Nullable O options, @Nullable String apiName) {
        return new ApiKey<>(api, options, apiName);
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (o == null) {
            return false;
        } else if (o == this) {
            return true;
        } else if (!(o instanceof ApiKey)) {
            return false;
        }
        ApiKey key = (ApiKey) o;
        return Objects2.equal(api, key.api) && Objects2.equal(options, key.options) && Objects2.equal(apiName, key.apiName);
    }

    @Override
    public final int hashCode() {
        return hashValue;
    }

    @NonNull
    public final String getApiName() {
        // Returns the Api object's own name, not the apiName field, which may be null.
        return api.getName();
    }
}
