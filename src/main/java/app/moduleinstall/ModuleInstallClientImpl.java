/*
 * Implements ModuleInstallClient on top of GoogleApi. Every varargs call validates its arguments
 * through buildApiFeatureRequest. If the resulting request has no features, the call returns an
 * already completed task. Otherwise it sends one RemoteCall carrying ModuleInstallFeatures, a
 * per-method feature version and an op object as its executor. installModules with a listener
 * instead registers that listener, and the install response is read from a shared AtomicReference
 * afterwards.
 */
package app.moduleinstall;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import api.lifecycle.RemoteCall;
import api.result.HasFeatures;
import app.features.ModuleInstallFeatures;
import app.tasks.Task;
import app.tasks.Tasks;
import app.util.Preconditions;
import moduleinstall.ModuleInstallClient;
import moduleinstall.ModuleInstallRequest;
import moduleinstall.StatusUpdateListener;

/**
 * Client for "ModuleInstall.API". Each call either completes at once for an empty request or runs
 * one remote call tagged with its own feature version number.
 */
public final class ModuleInstallClientImpl extends GoogleApi<Api.ApiOptions.NoOptions> implements ModuleInstallClient {
    public final static int VERSION = 0;
    /**
     * CLIENT_KEY and CLIENT_BUILDER are created once and shared by every instance through API.
     */
    public final static Api.ClientKey CLIENT_KEY = new Api.ClientKey<>();
    public final static Api.AbstractClientBuilder CLIENT_BUILDER = new ModuleInstallClientFactory();
    /**
     * API joins the name, the client factory and the key that identifies built clients; both
     * constructors pass it with no options.
     */
    public final static Api API = new Api<>(
            "ModuleInstall.API", CLIENT_BUILDER, CLIENT_KEY);

    public ModuleInstallClientImpl(Activity activity) {
        // Settings here is GoogleApi's nested Settings class, used with its defaults.
        super(activity, API, Api.ApiOptions.NO_OPTIONS, Settings.DEFAULT_SETTINGS);
    }

    public ModuleInstallClientImpl(Context context) {
        super(context, API, Api.ApiOptions.NO_OPTIONS, Settings.DEFAULT_SETTINGS);
    }

    /**
     * Checks the varargs before building: a null array, a zero-length array or any null element
     * throws. For example, a call with no arguments fails the length check. forIntent is passed
     * through unchanged.
     */
    public static final ApiFeatureRequest buildApiFeatureRequest(boolean forIntent, HasFeatures... apis) {
        Preconditions.checkNotNull(apis, "Requested APIs must not be null.");
        Preconditions.checkArgument(apis.length > 0, "Please provide at least one OptionalModuleApi.");
        for (HasFeatures api : apis) {
            Preconditions.checkNotNull(api, "Requested API must not be null.");
        }
        // Arrays.asList gives a fixed-size list over the same varargs array, which is handed on
        // together with forIntent.
        return ApiFeatureRequest.fromApis(Arrays.asList(apis), forIntent);
    }

    @Override // moduleinstall.ModuleInstallClient
    public final Task<ModuleAvailabilityResponse> areModulesAvailable(HasFeatures... apis) {
        // Only getInstallIntent passes true for forIntent; every other varargs call builds its
        // request with false.
        ApiFeatureRequest request = buildApiFeatureRequest(false, apis);
        // An empty getApiFeatures() list needs no service call, so the task completes immediately with an
        // "available" response.
        if (request.getApiFeatures().isEmpty()) {
            return Tasks.forResult(new ModuleAvailabilityResponse(true, 0));
        }

        RemoteCall.Builder builder = RemoteCall.builder();
        builder.setFeatures(ModuleInstallFeatures.FEATURES);
        // Each remote call uses its own feature version: 27301 here, 27303 for deferredInstall,
        // 27302 for deferredUninstall, 27307 for getInstallIntent and 27304 for installModules
        // without a listener.
        builder.setFeatureVersion(27301);
        // The feature check is off here, unlike installModules without a listener, which turns it
        // on.
        builder.setCheckFeatures(false);
        // The op receives this client and the built request, and the Task from doRemoteCall is
        // returned to the caller.
        builder.setExecutor(new CheckAvailabilityOp(this, request));
        return doRemoteCall(builder.build());
    }

    @Override // moduleinstall.ModuleInstallClient
    public final Task<Void> deferredInstall(HasFeatures... apis) {
        ApiFeatureRequest request = buildApiFeatureRequest(false, apis);
        if (request.getApiFeatures().isEmpty()) {
            // Both deferred calls return a Task<Void>, so an empty request completes with null.
            return Tasks.forResult(null);
        }

        RemoteCall.Builder builder = RemoteCall.builder();
        builder.setFeatures(ModuleInstallFeatures.FEATURES);
        builder.setFeatureVersion(27303);
        builder.setCheckFeatures(false);
        // The op differs per call: here it is FeatureCheckOp, and deferredUninstall uses
        // InstallRemoteCall; each gets this client and the request.
        builder.setExecutor(new FeatureCheckOp(this, request));
        return doRemoteCall(builder.build());
    }

    @Override // moduleinstall.ModuleInstallClient
    public final Task<Void> deferredUninstall(HasFeatures... apis) {
        ApiFeatureRequest request = buildApiFeatureRequest(false, apis);
        if (request.getApiFeatures().isEmpty()) {
            // The emptiness check is on the built request's features, not on apis, which has
            // already been checked to be non-empty.
            return Tasks.forResult(null);
        }

        RemoteCall.Builder builder = RemoteCall.builder();
        builder.setFeatures(ModuleInstallFeatures.FEATURES);
        builder.setFeatureVersion(27302);
        builder.setCheckFeatures(false);
        builder.setExecutor(new InstallRemoteCall(this, request));
        return doRemoteCall(builder.build());
    }

    @ResultIgnorabilityUnspecified
    @Override // moduleinstall.ModuleInstallClient
    public final Task<Boolean> unregisterListener(StatusUpdateListener listener) {
        // The listener key (listener plus StatusUpdateListener's simple name) and method number
        // 27306 are the same ones InstallResponseCallback uses when it unregisters by itself.
        return doUnregisterEventListener(
                ListenerHolders.createListenerKey(listener, StatusUpdateListener.class.getSimpleName()),
                27306);
    }

    @Override // moduleinstall.ModuleInstallClient
    public final Task<ModuleInstallIntentResponse> getInstallIntent(HasFeatures... apis) {
        // Passing true still goes through the same null and length checks as the other varargs
        // calls.
        ApiFeatureRequest request = buildApiFeatureRequest(true, apis);
        // An empty request completes with a response holding a null value rather than failing.
        if (request.getApiFeatures().isEmpty()) {
            return Tasks.forResult(new ModuleInstallIntentResponse(null));
        }

        RemoteCall.Builder builder = RemoteCall.builder();
        builder.setFeatures(ModuleInstallFeatures.FEATURES);
        builder.setFeatureVersion(27307);
        // setCheckFeatures is never called here, so the builder's default applies.
        builder.setExecutor(new InstallIntentOp(this, request));
        return doRemoteCall(builder.build());
    }

    @Override // moduleinstall.ModuleInstallClient
    public final Task<ModuleInstallResponse> installModules(ModuleInstallRequest request) {
        // The request is converted whole, so buildApiFeatureRequest's varargs checks do not apply
        // on this path.
        ApiFeatureRequest apiFeatureRequest = ApiFeatureRequest.fromModuleInstallRequest(request);
        StatusUpdateListener listener = request.getListener();
        Executor executor = request.getExecutor();
        // An empty request completes with a zero response before the listener or executor is
        // looked at.
        if (apiFeatureRequest.getApiFeatures().isEmpty()) {
            return Tasks.forResult(new ModuleInstallResponse(0));
        }

        // Without a listener one remote call is enough. Status updates need the listener
        // registration path below.
        if (listener == null) {
            RemoteCall.Builder builder = RemoteCall.builder();
            builder.setFeatures(ModuleInstallFeatures.FEATURES);
            builder.setCheckFeatures(true);
            // 27304 is used only by this path; the listener path registers under method key 27305
            // instead.
            builder.setFeatureVersion(27304);
            builder.setExecutor(new InstallModuleOp(this, apiFeatureRequest));
            // This path returns directly: no listener is registered and no AtomicReference is
            // used.
            return doRemoteCall(builder.build());
        }

        Preconditions.checkNotNull(listener);
        // With no executor, the holder comes from registerListener. Otherwise listener callbacks
        // are delivered through the given executor.
        ListenerHolder holder = (executor == null
                ? registerListener(listener, StatusUpdateListener.class.getSimpleName())
                : ListenerHolders.createListenerHolder(listener, executor, StatusUpdateListener.class.getSimpleName()));
        // The forwarder gets only the holder, and both ops below receive this same forwarder.
        StatusUpdateForwarder wrapper = new StatusUpdateForwarder(holder);
        // The install response is carried through this reference and not through the registration
        // task. ModuleInstallResultMapper reads it once registration succeeds.
        AtomicReference moduleInstallResponseRef = new AtomicReference<>();

        // featureCheck is passed as the register method and register as the unregister method.
        // Only featureCheck gets moduleInstallResponseRef, the listener and the request.
        FeatureCheckWithResultOp featureCheck = new FeatureCheckWithResultOp(this, moduleInstallResponseRef, listener, apiFeatureRequest, wrapper);
        RegisterStatusListenerOp register = new RegisterStatusListenerOp(this, wrapper);

        RegistrationMethods.Builder registrationBuilder = RegistrationMethods.builder();
        registrationBuilder.withHolder(holder);
        registrationBuilder.setFeatures(ModuleInstallFeatures.FEATURES);
        // Missing features are resolved automatically instead of failing the registration.
        registrationBuilder.setAutoResolveMissingFeatures(true);
        // build is called only after the holder, features, register and unregister methods and the
        // method key are all set.
        registrationBuilder.register(featureCheck);
        registrationBuilder.unregister(register);
        // Registration uses method key 27305; unregistering through unregisterListener uses 27306.
        registrationBuilder.setMethodKey(27305);

        // The returned task fails if registration fails. On success it is mapped to the response
        // held in moduleInstallResponseRef.
        return doRegisterEventListener(
                registrationBuilder.build()).onSuccessTask(new ModuleInstallResultMapper(
                        moduleInstallResponseRef));
    }
}
