// Stand-in for the platform-services per-API client connection, written from this project's callers.
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

import api.lifecycle.ApiCall;
import api.lifecycle.ApiKey;
import api.lifecycle.ConnectionCallbacks;
import api.lifecycle.OnConnectionFailedCallback;
import api.lifecycle.PendingResultRegistry;
import app.util.AvailabilityChecker;
import app.util.ClientSettings;
import app.util.ServiceClient;
import app.util.StatusExceptions;
import availability.GoogleApiAvailabilityLight;

/**
 * One API's client: built through the API's client builder, connected on the first call once the
 * platform services can serve it, and asked for its service once the broker is bound. Calls wait
 * until it is connected; a failure with a resolution goes to the activity's helper for the API,
 * others fail the calls as a failed call does. Work in flight fails when the connection is lost.
 */
public final class ApiConnection implements ConnectionCallbacks, OnConnectionFailedCallback, ServiceClient.ConnectionProgressCallback {
    private static final AtomicInteger ids = new AtomicInteger();

    public final int clientId = ids.incrementAndGet();
    private final Context context;
    private final ApiKey<?> apiKey;
    private final Api.Client client;
    private final Queue<ApiCall> queue = new ArrayDeque<>();
    private final PendingResultRegistry registry = new PendingResultRegistry();

    public ApiConnection(GoogleApi<?> api) {
        context = api.getApplicationContext();
        apiKey = api.getApiKey();
        Api.AbstractClientBuilder builder = api.getApi().getClientBuilder();
        client = builder.buildClient(context, Looper.getMainLooper(), ClientSettings.createDefault(context),
                api.getApiOptions(), this, this);
    }

    public Api.Client getClient() {
        return client;
    }

    public void run(ApiCall call) {
        if (client.isConnected()) {
            execute(call);
            return;
        }
        queue.add(call);
        connectIfWaiting();
    }

    void connectIfWaiting() {
        if (!queue.isEmpty() && !client.isConnected() && !client.isConnecting()) {
            int code = new AvailabilityChecker(GoogleApiAvailabilityLight.getInstance()).checkAvailability(context, client);
            if (code != ConnectionResult.SUCCESS) {
                onConnectionFailed(new ConnectionResult(code, null));
                return;
            }
            client.connect2(this);
        }
    }

    private void execute(ApiCall call) {
        call.attachTo(registry, false);
        try {
            call.execute(this);
        } catch (DeadObjectException e) {
            client.reconnectWithPackage("DeadObjectException thrown while running ApiCall.");
        }
    }

    /** Runs the calls that waited for the connection. */
    public static void runWaitingCalls(ApiConnection connection) {
        while (!connection.queue.isEmpty() && connection.client.isConnected()) {
            connection.execute(connection.queue.remove());
        }
    }

    @Override
    public void onConnectionProgress(ConnectionResult result) {
        if (result.isSuccess()) {
            client.requestServiceFromBroker(null, client.getScopes2());
        } else {
            onConnectionFailed(result);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        runWaitingCalls(this);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        registry.connectionLost(cause, client.getEndpointPackageName());
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (!GoogleApiManager.getInstance().resolveFailure(apiKey, result, clientId)) {
            failCalls(result);
        }
    }

    /** Fails the calls that wait for the connection. */
    public void failCalls(ConnectionResult result) {
        Status status = new Status(1, result.getErrorCode(), result.getErrorMessage(), result.getResolution(), result);
        while (!queue.isEmpty()) {
            queue.remove().failWithException(StatusExceptions.fromStatus(status));
        }
    }
}
