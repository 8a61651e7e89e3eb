/*
 * Bundles what a client connection needs: an optional account, base scopes, per-API scope sets,
 * flags, a view, the calling package and class names, and options. The full constructor replaces
 * null inputs with empty or default values. It also precomputes allScopes as the union of the base
 * scopes with every per-API set, while getScopesForApi merges the base scopes with a single API's
 * set each time it is called. Builder collects only the account, scopes and names, and leaves the
 * rest empty or default. requestId is the only field that can change after construction.
 */
package app.util;

import android.accounts.Account;
import android.content.Context;
import android.view.View;

import com.google.android.gms.common.api.Scope;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import options.ClientOptions;

import nullness.MaybeNull;

import android.util.ArraySet;

import annotation.NonNull;
import annotation.Nullable;
import app.annotations.KeepMarker;
import testing.VisibleForTesting;

@KeepMarker
@VisibleForTesting
public final class ClientSettings {
    /**
     * May be null; getAccountOrDefault substitutes a placeholder in that case.
     */
    @MaybeNull
    public final Account account;
    /**
     * Unmodifiable view of the caller's base scopes, or an empty set when null was passed.
     */
    public final Set scopes;
    /**
     * Maps each Api to a Result whose scopes add to the base set; never null, since a null map
     * becomes an empty one, and stored without copying.
     */
    public final Map apiScopes;
    @MaybeNull
    public final View view;
    public final int flags;
    public final String realClientPackageName;
    public final String realClientClassName;
    public final ClientOptions options;
    /**
     * Computed once in the constructor and not refreshed if apiScopes changes afterwards.
     */
    public final Set allScopes;
    /**
     * Null until setRequestId is called.
     */
    public Integer requestId;

    @KeepMarker
    public ClientSettings(@NonNull Account account, @NonNull Set<Scope> scopes, @NonNull Map<com.google.android.gms.common.api.Api<?>, Result> apiScopes, int flags, @MaybeNull View view, @NonNull String realClientPackageName, @NonNull String realClientClassName, @MaybeNull ClientOptions options) {
        this(account, scopes, apiScopes, flags, view, realClientPackageName, realClientClassName, options, false);
    }

    @NonNull
    @KeepMarker
    public static ClientSettings createDefault(@NonNull Context context) {
        // Builds settings through GoogleApiClient.Builder for the given context rather than
        // through this class's Builder.
        return new com.google.android.gms.common.api.GoogleApiClient.Builder(context).buildClientSettings();
    }

    @NonNull
    @KeepMarker
    public Set<Scope> getScopes() {
        return this.scopes;
    }

    @Nullable
    @KeepMarker
    public Account getAccount() {
        return this.account;
    }

    @Nullable
    @Deprecated
    @KeepMarker
    public String getAccountName() {
        return this.account != null ? this.account.name : null;
    }

    @NonNull
    @KeepMarker
    public Account getAccountOrDefault() {
        // Each call made with no account creates a new placeholder Account whose type equals
        // AccountConstants.GOOGLE_ACCOUNT_TYPE, so compare results with equals, not identity.
        return this.account != null ? this.account : new Account("<<default account>>", "com.google");
    }

    @NonNull
    @KeepMarker
    public Set<Scope> getAllScopes() {
        return this.allScopes;
    }

    @NonNull
    @KeepMarker
    public Set<Scope> getScopesForApi(@NonNull com.google.android.gms.common.api.Api<?> api) {
        // Returns the shared unmodifiable base set when the API has no entry or its scope set is
        // empty; otherwise returns a new HashSet union, e.g. base {a, b} and API scopes {b, c}
        // give {a, b, c}. Callers cannot count on being able to modify the result.
        Result clientSetting = (Result) this.apiScopes.get(api);
        if (clientSetting != null) {
            if (clientSetting.scopes.isEmpty()) {
                return this.scopes;
            } else {
                HashSet scopes = new HashSet(this.scopes);
                scopes.addAll(clientSetting.scopes);
                return scopes;
            }
        } else {
            return this.scopes;
        }
    }

    @KeepMarker
    public int getFlags() {
        return this.flags;
    }

    @NonNull
    @KeepMarker
    public String getRealClientPackageName() {
        return this.realClientPackageName;
    }

    @Nullable
    @KeepMarker
    public View getView() {
        return this.view;
    }

    @NonNull
    public final ClientOptions getClientOptions() {
        return this.options;
    }

    @Nullable
    public final Integer getRequestId() {
        return this.requestId;
    }

    public final void setRequestId(@NonNull Integer requestId) {
        this.requestId = requestId;
    }

    @NonNull
    public final Map getApiScopes() {
        return this.apiScopes;
    }

    @Nullable
    public final String getRealClientClassName() {
        return this.realClientClassName;
    }

    /**
     * Full constructor: account, view and names are stored as given, null options become
     * ClientOptions.DEFAULT, and the boolean argument is not read.
     */
    public ClientSettings(@MaybeNull Account account, @NonNull Set set, @NonNull Map map, int flags, @MaybeNull View view, @NonNull String realClientPackageName, @NonNull String realClientClassName, @MaybeNull ClientOptions options, boolean unusedFlag) {
        this.account = account;
        // unmodifiableSet wraps rather than copies, so later changes to the caller's set show
        // through scopes but not through allScopes, which is copied below.
        this.scopes = set == null ? Collections.emptySet() : Collections.unmodifiableSet(set);
        if (map == null) {
            map = Collections.emptyMap();
        }

        this.apiScopes = map;
        this.view = view;
        this.flags = flags;
        this.realClientPackageName = realClientPackageName;
        this.realClientClassName = realClientClassName;
        this.options = options == null ? ClientOptions.DEFAULT : options;
        // All scopes are the base scopes plus those of every API.
        HashSet combinedScopes = new HashSet(this.scopes);

        // Example: base {a} with API entries {b} and {a, c} gives {a, b, c}, with duplicates
        // collapsing in the HashSet. Each map value is cast to Result, so a value of any other
        // type throws ClassCastException here.
        for (Object value : map.values()) {
            combinedScopes.addAll(((Result) value).scopes);
        }

        this.allScopes = Collections.unmodifiableSet(combinedScopes);
    }

    /**
     * Collects the account, scopes and client names; build supplies no per-API scopes, zero flags
     * and no view.
     */
    @KeepMarker
    public static final class Builder {
        @MaybeNull
        public Account account;
        public ArraySet scopes;
        /**
         * Always ClientOptions.DEFAULT, because no setter exists.
         */
        public final ClientOptions options = ClientOptions.DEFAULT;
        public String realClientPackageName;
        public String realClientClassName;

        @NonNull
        @CanIgnoreReturnValue
        public final Builder setAccount(@MaybeNull Account account) {
            this.account = account;
            return this;
        }

        @NonNull
        @CanIgnoreReturnValue
        public final Builder addScopes(@NonNull Collection collection) {
            // The ArraySet is created on first use; until then scopes stays null, which the
            // constructor turns into an empty set. Repeated scopes collapse into one entry.
            if (this.scopes == null) {
                this.scopes = new ArraySet();
            }

            this.scopes.addAll(collection);
            return this;
        }

        @NonNull
        @CanIgnoreReturnValue
        public final Builder setRealClientClassName(@NonNull String className) {
            this.realClientClassName = className;
            return this;
        }

        @NonNull
        @CanIgnoreReturnValue
        @KeepMarker
        public Builder setRealClientPackageName(@NonNull String packageName) {
            this.realClientPackageName = packageName;
            return this;
        }

        @NonNull
        @KeepMarker
        public ClientSettings build() {
            // Every build call wraps the same ArraySet. Scopes added after a build therefore
            // appear in that earlier result's scopes view, but not in its allScopes.
            return new ClientSettings(this.account, this.scopes, null, 0, null, this.realClientPackageName, this.realClientClassName, this.options, false);
        }
    }
}
