// Stand-in for the platform-services GoogleApi, written from this project's callers.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

import android.os.Looper;

import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.RegistrationMethods;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import api.lifecycle.ApiKey;
import api.lifecycle.ConnectionlessHelper;
import api.lifecycle.RemoteCall;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;
import app.tasks.Tasks;

/** The entry to one API: its remote calls run on the API's client, connected by the GoogleApiManager. */
public class GoogleApi<O extends Api.ApiOptions> implements HasApiKey<O> {

    /** How an API's calls are made; there is one way. */
    public static class Settings {
        /**
         * Settings carries nothing here and the constructors ignore it; the library's Settings
         * holds a looper and a status exception mapper.
         */
        public static final Settings DEFAULT_SETTINGS = new Settings();
    }

    private final Context context;
    private final Api<O> api;
    private final O options;
    private final ApiKey<O> apiKey;
    private final GoogleApiManager manager;
    private final Map<ListenerHolder.ListenerKey<?>, RegistrationMethods> registrations = new ConcurrentHashMap<>();

    /** Failures with a resolution are resolved through the activity while it is started. */
    public GoogleApi(Activity activity, Api<O> api, O options, Settings settings) {
        this((Context) activity, api, options, settings);
        ConnectionlessHelper.register(activity, manager, apiKey);
    }

    public GoogleApi(Context context, Api<O> api, O options, Settings settings) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.api = api;
        this.options = options;
        this.apiKey = ApiKey.of(api, options, null);
        this.manager = GoogleApiManager.getInstance();
    }

    @Override
    public ApiKey<O> getApiKey() {
        return apiKey;
    }

    public Context getApplicationContext() {
        return context;
    }

    public Api<O> getApi() {
        return api;
    }

    public O getApiOptions() {
        return options;
    }

    /** Runs the call on this API's connected client; the task ends as the call does. */
    public <A extends Api.AnyClient, R> Task<R> doRemoteCall(RemoteCall<A, R> call) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        manager.execute(this, call, source);
        return source.getTask();
    }

    /** A holder that calls the listener on the main looper. */
    public <L> ListenerHolder<L> registerListener(L listener, String tag) {
        // Always the main looper here; the library uses the API's own looper, which its Settings
        // can change.
        return ListenerHolders.createListenerHolder(listener, Looper.getMainLooper(), tag);
    }

    /** Runs the registration's register call and keeps it until its listener is unregistered. */
    public Task<Void> doRegisterEventListener(RegistrationMethods methods) {
        registrations.put(methods.holder.getListenerKey(), methods);
        return doRemoteCall(RemoteCall.builder().setExecutor(methods.register).build());
    }

    /** Runs the unregister call of the listener's registration; false when it has none. */
    public Task<Boolean> doUnregisterEventListener(ListenerHolder.ListenerKey<?> key, int methodKey) {
        RegistrationMethods methods = registrations.remove(key);
        if (methods == null) {
            return Tasks.forResult(false);
        }
        methods.holder.clear();
        return doRemoteCall(RemoteCall.builder().setExecutor(methods.unregister).build());
    }
}
