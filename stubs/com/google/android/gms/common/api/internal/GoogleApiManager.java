// Stand-in for the platform-services GoogleApiManager, written from this project's callers.
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import api.lifecycle.ApiKey;
import api.lifecycle.ApiMethodImpl;
import api.lifecycle.ConnectionlessHelper;
import api.lifecycle.PendingResultRegistry;
import api.lifecycle.RemoteCall;
import api.result.StatusCodes;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;
import app.tasks.TaskExecutors;

/** Keeps one client connection per API and runs each API's calls on it, on the main looper. */
public final class GoogleApiManager {
    /** The status pending work fails with when it is canceled. */
    public static final Status SIGN_IN_REQUIRED_STATUS = new Status(StatusCodes.SIGN_IN_REQUIRED);

    private static GoogleApiManager instance;

    /**
     * Calls run on the main looper in this stub, unlike the library, which runs its manager on its
     * own background handler thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** By API and application: each application gets its own client. */
    private final Map<List<Object>, ApiConnection> connections = new ConcurrentHashMap<>();
    private final List<ConnectionlessHelper> helpers = new ArrayList<>();

    public static synchronized GoogleApiManager getInstance() {
        if (instance == null) {
            instance = new GoogleApiManager();
        }
        return instance;
    }

    private ApiConnection connectionFor(GoogleApi<?> api) {
        return connections.computeIfAbsent(List.of(api.getApiKey(), api.getApplicationContext()), key -> new ApiConnection(api));
    }

    /** A call on the connected client, which completes or fails the source. */
    private interface ClientCall {
        void run(Api.Client client) throws RemoteException;
    }

    private void run(GoogleApi<?> api, TaskCompletionSource<?> source, ClientCall call) {
        ApiConnection connection = connectionFor(api);
        handler.post(() -> connection.run(new ApiMethodImpl(0, source) {
            @Override
            public void doExecute(ApiConnection client) throws RemoteException {
                call.run(client.getClient());
            }

            @Override
            public void attachTo(PendingResultRegistry registry, boolean canceledOnDisconnect) {
                registry.registerCallback(source, canceledOnDisconnect);
            }
        }));
    }

    public <A extends Api.AnyClient, R> void execute(GoogleApi<?> api, RemoteCall<A, R> call, TaskCompletionSource<R> source) {
        run(api, source, client -> call.doExecute((A) client, source));
    }

    /** Connects the client of every API; the task fails with the first API that can't connect. */
    public Task<Map<ApiKey<?>, ConnectionResult>> checkAllApis(Iterable<? extends HasApiKey<?>> apis) {
        TaskCompletionSource<Map<ApiKey<?>, ConnectionResult>> all = new TaskCompletionSource<>();
        Map<ApiKey<?>, ConnectionResult> connected = new LinkedHashMap<>();
        List<HasApiKey<?>> list = new ArrayList<>();
        apis.forEach(list::add);
        for (HasApiKey<?> api : list) {
            TaskCompletionSource<Void> one = new TaskCompletionSource<>();
            one.getTask().addOnCompleteListener(TaskExecutors.listenerExecutor, task -> {
                if (!task.isSuccessful()) {
                    all.trySetException(task.getException());
                    return;
                }
                synchronized (connected) {
                    connected.put(api.getApiKey(), ConnectionResult.RESULT_SUCCESS);
                    if (connected.size() == list.size()) {
                        all.trySetResult(connected);
                    }
                }
            });
            if (api instanceof GoogleApi) {
                run((GoogleApi<?>) api, one, client -> one.trySetResult(null));
            } else {
                one.setException(new ApiException(new Status(StatusCodes.API_NOT_CONNECTED)));
            }
        }
        return all.getTask();
    }

    /** An activity's helper that can resolve connection failures has started. */
    public void onHelperStarted(ConnectionlessHelper helper) {
        synchronized (helpers) {
            if (!helpers.contains(helper)) {
                helpers.add(helper);
            }
        }
    }

    /** The helper's activity has stopped. */
    public void onHelperStopped(ConnectionlessHelper helper) {
        synchronized (helpers) {
            helpers.remove(helper);
        }
    }

    /** A connection failure of the client with this id could not be resolved: its calls fail. */
    public void onFailureUnresolved(ConnectionResult result, int clientId) {
        for (ApiConnection connection : connections.values()) {
            if (connection.clientId == clientId) {
                connection.failCalls(result);
            }
        }
    }

    /** Hands a failure with a resolution to a started helper that holds the API's key; false when none takes it. */
    public boolean resolveFailure(ApiKey<?> apiKey, ConnectionResult result, int clientId) {
        if (!result.hasResolution()) {
            return false;
        }
        synchronized (helpers) {
            for (ConnectionlessHelper helper : helpers) {
                if (helper.started && helper.getApiKeys().contains(apiKey)) {
                    helper.beginFailureResolution(result, clientId);
                    return true;
                }
            }
        }
        return false;
    }

    /** A connection failure was resolved: clients with waiting calls connect again. */
    public void onFailureResolved() {
        for (ApiConnection connection : connections.values()) {
            handler.post(connection::connectIfWaiting);
        }
    }
}
