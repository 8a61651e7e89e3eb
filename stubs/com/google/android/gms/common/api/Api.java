// Stand-in for the platform-services Api descriptor, written from this project's callers.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

import api.lifecycle.ConnectionCallbacks;
import api.lifecycle.OnConnectionFailedCallback;
import app.util.ClientSettings;
import app.util.ServiceClient;

/** Names an API and builds the client that connects to its service. */
public final class Api<O extends Api.ApiOptions> {
    private final String name;
    private final AbstractClientBuilder<?, O> clientBuilder;
    private final ClientKey<?> clientKey;

    public <C extends Client> Api(String name, AbstractClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    public String getName() {
        return name;
    }

    public AbstractClientBuilder<?, O> getClientBuilder() {
        return clientBuilder;
    }

    /** Options an API's clients are built with. */
    public interface ApiOptions {
        NoOptions NO_OPTIONS = new NoOptions();

        final class NoOptions implements ApiOptions {
            private NoOptions() {
            }
        }
    }

    /** Anything a remote call can run on. */
    public interface AnyClient {
    }

    /** A client connected to an API's service. */
    public interface Client extends AnyClient {
        void connect2(ServiceClient.ConnectionProgressCallback callback);

        /** Disconnects, keeping the reason for getEndpointPackageName. */
        void reconnectWithPackage(String reason);

        String getEndpointPackageName();

        String getRemotePackageName();

        void disconnect();

        boolean isConnected();

        boolean isConnecting();

        void notifyCompletion(ServiceClient.Completion callback);

        Feature[] getAvailableFeatures();

        Feature[] getRequiredFeatures2();

        boolean requiresRemoteService();

        Set<Scope> getScopes2();

        IBinder getServiceBrokerBinder();

        void requestServiceFromBroker(IAccountAccessor accountAccessor, Set<Scope> scopes);

        void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

        int getMinApkVersion();

        Intent getSignInIntent();

        boolean isLocalConnectionEnabled();

        boolean isSecureConnection();

        boolean shouldUseLocalService();
    }

    /** Builds an API's client. */
    public abstract static class AbstractClientBuilder<T extends Client, O> {
        public abstract T buildClient(Context context, Looper looper, ClientSettings clientSettings, O options,
                ConnectionCallbacks connectionCallbacks, OnConnectionFailedCallback onConnectionFailedCallback);
    }

    /** Identifies the kind of client an API builds. */
    public static final class ClientKey<C extends Client> {
    }
}
