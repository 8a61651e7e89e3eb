/*
 * Serves as the base for clients of a remote interface that take their account and scopes from a
 * ClientSettings. Each constructor passes its context, tracker, availability instance, version and
 * callbacks to ServiceClient, using the shared ConnectionTracker and GoogleApiAvailability when
 * none is given. It then stores the settings and account and derives scopes by running
 * getAllScopes through validateScopes. Subclasses adjust scopes through expandScopes and may only
 * drop entries. getScopes2 reports those scopes only when isLocalConnectionEnabled is true.
 */
package app.util;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;

import availability.GoogleApiAvailability;

import api.lifecycle.ConnectionCallbacks;
import api.lifecycle.OnConnectionFailedCallback;

import app.annotations.KeepMarker;

import annotation.NonNull;
import annotation.Nullable;

import testing.VisibleForTesting;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

@KeepMarker
public abstract class GmsClient<T extends IInterface> extends ServiceClient<T> implements com.google.android.gms.common.api.Api.Client, ClientSettingsProvider {
    @Nullable
    public static volatile Executor defaultExecutor;
    @Nullable
    public final Account account;
    public final ClientSettings clientSettings;
    /**
     * Validated once in the constructor; getScopes always reads this set, and getScopes2 reads it
     * when local connection is enabled.
     */
    public final Set scopes;

    @KeepMarker
    @VisibleForTesting
    public GmsClient(@NonNull Context context, @NonNull Handler handler, int clientVersion, @NonNull ClientSettings clientSettings) {
        // This Handler-based constructor gives ServiceClient no callbacks and no client class
        // name, and routes clientSettings through Preconditions.checkNotNull before reading it.
        super(context, handler, ConnectionTracker.getInstance(context), GoogleApiAvailability.getSharedInstance(), clientVersion, null, null);
        this.clientSettings = Preconditions.checkNotNull(clientSettings);
        this.account = clientSettings.getAccount();
        this.scopes = validateScopes(clientSettings.getAllScopes());
    }

    // A subclass may narrow the requested scopes but never add new ones.
    public final Set validateScopes(@NonNull Set set) {
        // Example: requested {a, b} with expandScopes returning {a} yields {a}, while returning
        // {a, c} throws IllegalStateException because c was not requested. This runs inside the
        // constructor, so an expandScopes override executes before the subclass's own fields are
        // initialised and should rely only on its argument.
        Set expanded = expandScopes(set);
        Iterator it = expanded.iterator();
        while (it.hasNext()) {
            if (!set.contains(it.next())) {
                throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
            }
        }
        return expanded;
    }

    @KeepMarker
    public GmsClient(@NonNull Context context, @NonNull Looper looper, int clientVersion, @NonNull ClientSettings clientSettings) {
        this(context, looper, ConnectionTracker.getInstance(context), GoogleApiAvailability.getSharedInstance(), clientVersion, clientSettings, null, null);
    }

    @Deprecated
    @KeepMarker
    public GmsClient(@NonNull Context context, @NonNull Looper looper, int clientVersion, @NonNull ClientSettings clientSettings, @NonNull com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks, @NonNull com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // The casts need the listener objects to also implement ConnectionCallbacks and
        // OnConnectionFailedCallback; otherwise construction fails with ClassCastException.
        this(context, looper, clientVersion, clientSettings, (ConnectionCallbacks) connectionCallbacks, (OnConnectionFailedCallback) connectionFailedListener);
    }

    @KeepMarker
    public GmsClient(@NonNull Context context, @NonNull Looper looper, int clientVersion, @NonNull ClientSettings clientSettings, @NonNull ConnectionCallbacks connectionCallbacks, @NonNull OnConnectionFailedCallback onConnectionFailedCallback) {
        // Both callbacks go through Preconditions.checkNotNull here, whereas the main constructor
        // accepts null for either.
        this(context, looper, ConnectionTracker.getInstance(context), GoogleApiAvailability.getSharedInstance(), clientVersion, clientSettings, Preconditions.checkNotNull(connectionCallbacks), Preconditions.checkNotNull(onConnectionFailedCallback));
    }

    @VisibleForTesting
    public GmsClient(@NonNull Context context, @NonNull Looper looper, @NonNull ConnectionTracker connectionTracker, @NonNull GoogleApiAvailability googleApiAvailability, int clientVersion, @NonNull ClientSettings clientSettings, @Nullable ConnectionCallbacks connectionCallbacks, @Nullable OnConnectionFailedCallback onConnectionFailedCallback) {
        // Non-null callbacks are wrapped in ConnectionCallbacksWrapper and
        // OnConnectionFailedWrapper before they reach ServiceClient; null stays null.
        super(context, looper, connectionTracker, googleApiAvailability, clientVersion, connectionCallbacks == null ? null : new ConnectionCallbacksWrapper(connectionCallbacks), onConnectionFailedCallback == null ? null : new OnConnectionFailedWrapper(onConnectionFailedCallback), clientSettings.getRealClientClassName());
        this.clientSettings = clientSettings;
        this.account = clientSettings.getAccount();
        this.scopes = validateScopes(clientSettings.getAllScopes());
    }

    @Override
    @NonNull
    @KeepMarker
    public Feature[] getRequiredFeatures2() {
        // Returns a new empty array on each call.
        return new Feature[0];
    }

    @Override
    @NonNull
    @KeepMarker
    public Set<Scope> getScopes2() {
        Set set;
        // isLocalConnectionEnabled is inherited; when it is false, an empty set is reported
        // whatever scopes were configured.
        if (isLocalConnectionEnabled()) {
            set = this.scopes;
        } else {
            set = Collections.emptySet();
        }
        return set;
    }

    @Override
    @Nullable
    public final Account getAccount() {
        return this.account;
    }

    @Override
    @Nullable
    public final Executor getExecutor() {
        return null;
    }

    @NonNull
    @KeepMarker
    public Set<Scope> expandScopes(@NonNull Set<Scope> set) {
        // The default returns its input unchanged, which always passes validateScopes.
        return set;
    }

    @Override
    @NonNull
    @KeepMarker
    public final Set<Scope> getScopes() {
        return this.scopes;
    }

    @NonNull
    @KeepMarker
    public final ClientSettings getClientSettings() {
        return this.clientSettings;
    }
}
