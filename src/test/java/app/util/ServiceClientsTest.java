/*
 * Runs the service-connection layer under Robolectric against fake bindings. One broker stub hands
 * out a local echo binder, one action is declared unbindable and fails with code 16, and a
 * refusing broker answers status 6 with a resolution PendingIntent as long as refusals is above
 * zero. setUp also installs a com.google.android.gms package record at
 * GoogleApiAvailability.PLAY_SERVICES_VERSION_CODE. The tests connect ServiceBrokerClient
 * directly, run RemoteCalls through GoogleApi, and resolve a refusal through a started
 * GoogleApiActivity. They also turn Status values into task outcomes and check the lifecycle and
 * ClientSettings helpers.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.app.PendingIntent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.GetServiceRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.fragment.app.FragmentActivity;

import api.lifecycle.ActivityLifecycle;
import api.lifecycle.ConnectionCallbacks;
import api.lifecycle.OnConnectionFailedCallback;
import api.lifecycle.RemoteCall;
import api.lifecycle.ServiceBrokerClient;
import api.lifecycle.TaskUtils;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;
import availability.GoogleApiAvailability;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientsTest {

    /**
     * Interface descriptor shared by the fake service binder, the client's binder lookup and the
     * echoed answer.
     */
    static final String SERVICE = "test.IEcho";

    /** A client of the echo service, which the test broker hands out. */
    static class EchoClient extends GmsClient<IInterface> {
        EchoClient(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks callbacks,
                OnConnectionFailedCallback failed) {
            super(context, looper, 0, settings, callbacks, failed);
        }

        @Override public String getServiceClassName() { return SERVICE; }
        @Override public String getStartServiceAction() { return "test.START"; }
        /**
         * Looks the interface up on the binder itself, which succeeds because setUp attaches the
         * fake service under SERVICE.
         */
        @Override public IInterface createServiceInterface(IBinder binder) { return binder.queryLocalInterface(SERVICE); }
    }

    /**
     * Builds an Api whose clients bind with the given action, so a test can point a GoogleApi at
     * the working, missing or refusing broker by action alone; every call creates a new ClientKey.
     */
    static Api<Api.ApiOptions.NoOptions> api(String name, String action) {
        return new Api<>(name, new Api.AbstractClientBuilder<EchoClient, Api.ApiOptions.NoOptions>() {
            @Override
            public EchoClient buildClient(Context context, Looper looper, ClientSettings settings,
                    Api.ApiOptions.NoOptions options, ConnectionCallbacks callbacks, OnConnectionFailedCallback failed) {
                // The anonymous subclass overrides only the start action and keeps SERVICE and the
                // binder lookup from EchoClient.
                return new EchoClient(context, looper, settings, callbacks, failed) {
                    @Override public String getStartServiceAction() { return action; }
                };
            }
        }, new Api.ClientKey<>());
    }

    private Application app;
    /**
     * Every GetServiceRequest the working broker receives, in arrival order, so tests can inspect
     * what the client sent.
     */
    private final List<GetServiceRequest> requests = new ArrayList<>();
    /**
     * How many more calls the refusing broker refuses before it answers normally; tests set it and
     * every broker call decrements it.
     */
    private final AtomicInteger refusals = new AtomicInteger();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Binder service = new Binder();
        // Attaches an interface whose asBinder is the binder itself, so
        // queryLocalInterface(SERVICE) returns it without IPC and its descriptor reads back as
        // SERVICE.
        service.attachInterface(() -> service, SERVICE);
        ServiceBroker.Stub broker = new ServiceBroker.Stub() {
            @Override
            public void getService(GmsCallback callback, GetServiceRequest request) {
                requests.add(request);
                // Status 0 with the service binder and no extras is the successful answer the
                // clients connect on.
                callback.onPostInitComplete(0, service, null);
            }
        };
        // Binding an intent with action test.START, aimed at the com.google.android.gms package,
        // now yields this broker.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("test.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "Broker"), broker);
        // Binding test.MISSING is declared to fail, which the tests below see as error code 16.
        shadowOf(app).declareActionUnbindable("test.MISSING");
        // FLAG_IMMUTABLE is set because newer Android releases reject PendingIntents created
        // without a mutability flag.
        PendingIntent fix = PendingIntent.getActivity(app, 0, new Intent("fix"), PendingIntent.FLAG_IMMUTABLE);
        ServiceBroker.Stub refusing = new ServiceBroker.Stub() {
            @Override
            public void getService(GmsCallback callback, GetServiceRequest request) {
                Bundle resolution = new Bundle();
                resolution.putParcelable(ServiceClient.KEY_PENDING_INTENT, fix);
                // getAndDecrement tests the old count: with refusals at 1, the first call refuses
                // with status 6 and the resolution bundle, and the next call sees 0 and succeeds.
                if (refusals.getAndDecrement() > 0) {
                    callback.onPostInitComplete(6, null, resolution);
                } else {
                    callback.onPostInitComplete(0, service, null);
                }
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("test.REFUSE").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "Refusing"), refusing);
        // Installs an enabled package record for com.google.android.gms at
        // PLAY_SERVICES_VERSION_CODE, so availability checks find the package present.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = GoogleApiAvailability.PLAY_SERVICES_VERSION_CODE;
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(gms);
    }

    /**
     * The executor completes the source with "echo " plus the connected service's descriptor, so a
     * result of "echo test.IEcho" proves the call ran against the broker's binder.
     */
    private static RemoteCall<EchoClient, String> echoCall() {
        return RemoteCall.<EchoClient, String>builder()
                .setExecutor((client, source) -> source.setResult("echo " + client.getConnectedService().asBinder()
                        .getInterfaceDescriptor()))
                .build();
    }

    @Test
    public void serviceBrokerClientBindsRefusesAndSuspends() {
        List<String> events = new ArrayList<>();
        ConnectionCallbacks callbacks = new ConnectionCallbacks() {
            @Override public void onConnected(Bundle bundle) { events.add("connected"); }
            @Override public void onConnectionSuspended(int cause) { events.add("suspended " + cause); }
        };
        // A plain bound service with no broker, registered under an explicit ComponentName.
        Binder binder = new Binder();
        ComponentName plain = new ComponentName(app, "PlainService");
        shadowOf(app).setComponentNameAndServiceForBindService(plain, binder);
        ServiceBrokerClient client = new ServiceBrokerClient(app, Looper.getMainLooper(), plain, callbacks,
                result -> events.add("failed " + result.getErrorCode()));
        // connect2's own callback is ignored here; the outcomes are read from the
        // ConnectionCallbacks and the failure lambda instead.
        client.connect2(result -> { });
        idle();
        assertTrue(client.isConnected());
        assertEquals(binder, client.getBinder());
        // Simulates the service going away: the client reports suspension with cause 1 and no
        // longer counts as connected.
        client.onServiceDisconnected(plain);
        idle();
        assertFalse(client.isConnected());

        // Binding an unbindable action fails at once, so "failed 16" is recorded without any idle.
        new ServiceBrokerClient(app, Looper.getMainLooper(), "com.other", "test.MISSING", callbacks,
                result -> events.add("failed " + result.getErrorCode())).connect2(result -> { });
        assertEquals(List.of("connected", "suspended 1", "failed 16"), events);
    }

    @Test
    public void googleApiRunsARemoteCallOnItsConnectedClient() {
        GoogleApi<Api.ApiOptions.NoOptions> echo = new GoogleApi<>(app, api("Echo.API", "test.START"),
                Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
        // The answer is present only after idling, once the client has connected through the
        // broker and the executor has run.
        Task<String> answer = echo.doRemoteCall(echoCall());
        idle();
        assertEquals("echo " + SERVICE, answer.getResult());
        // The broker's recorded request carries the calling app's package name.
        assertEquals(app.getPackageName(), requests.get(0).packageName);

        // A GoogleApi on the unbindable action never reaches its executor, so its task fails with
        // an ApiException of status 16.
        GoogleApi<Api.ApiOptions.NoOptions> missing = new GoogleApi<>(app, api("Missing.API", "test.MISSING"),
                Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
        Task<String> failed = missing.doRemoteCall(RemoteCall.<EchoClient, String>builder()
                .setExecutor((client, source) -> source.setResult("never")).build());
        idle();
        assertEquals(16, ((ApiException) failed.getException()).getStatusCode());

        // checkApisAvailability succeeds when every given API connects, and fails with status 16
        // when any of them cannot.
        Task<Void> apis = GoogleApiAvailability.getSharedInstance().checkApisAvailability(echo);
        Task<Void> apisMissing = GoogleApiAvailability.getSharedInstance().checkApisAvailability(echo, missing);
        idle();
        assertTrue(apis.isSuccessful());
        assertEquals(16, ((ApiException) apisMissing.getException()).getStatusCode());
    }

    @Test
    public void aRefusedConnectIsResolvedThroughTheStartedActivity() {
        // Exactly one refusal: the first broker call answers status 6 with a resolution.
        refusals.set(1);
        // An Application context cannot start an activity for a result, so here the refusal
        // surfaces as a ResolvableApiException with status 6.
        Task<String> plain = new GoogleApi<>(app, api("Refuse.API", "test.REFUSE"), Api.ApiOptions.NO_OPTIONS,
                GoogleApi.Settings.DEFAULT_SETTINGS).doRemoteCall(echoCall());
        idle();
        assertEquals(6, ((ResolvableApiException) plain.getException()).getStatusCode());

        // With a FragmentActivity as context, the refusal instead starts GoogleApiActivity for a
        // result; the loop answers OK once and CANCELED once.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        List<Task<String>> calls = new ArrayList<>();
        for (int answer : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            // Resets the counter so that each round sees exactly one refusal.
            refusals.set(1);
            calls.add(new GoogleApi<>(activity, api("Refuse.API", "test.REFUSE"), Api.ApiOptions.NO_OPTIONS,
                    GoogleApi.Settings.DEFAULT_SETTINGS).doRemoteCall(echoCall()));
            idle();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(GoogleApiActivity.class.getName(), started.intent.getComponent().getClassName());
            // Feeds the chosen result code back as if GoogleApiActivity had finished.
            shadowOf(activity).receiveResult(started.intent, answer, null);
            idle();
        }
        // RESULT_OK retries the connection, which now succeeds and runs the echo, while
        // RESULT_CANCELED fails the call with status 13.
        assertEquals("echo " + SERVICE, calls.get(0).getResult());
        assertEquals(13, ((ApiException) calls.get(1).getException()).getStatusCode());
    }

    @Test
    public void statusesBecomeResultsOrExceptions() {
        TaskCompletionSource<String> ok = new TaskCompletionSource<>();
        // A successful Status completes the source with the given value.
        TaskUtils.completeWithResult(Status.RESULT_SUCCESS, "v", ok);
        assertEquals("v", ok.getTask().getResult());
        TaskCompletionSource<String> failed = new TaskCompletionSource<>();
        // A failing Status without a resolution becomes a plain ApiException that keeps its code
        // 8.
        TaskUtils.completeWithResult(new Status(8), "v", failed);
        assertFalse(failed.getTask().getException() instanceof ResolvableApiException);
        assertEquals(8, ((ApiException) failed.getTask().getException()).getStatusCode());
        android.app.PendingIntent fix = android.app.PendingIntent.getActivity(app, 0, new Intent("fix"),
                android.app.PendingIntent.FLAG_IMMUTABLE);
        // A Status carrying a PendingIntent becomes the resolvable subtype.
        assertTrue(StatusExceptions.fromStatus(new Status(1, 6, null, fix, null)) instanceof ResolvableApiException);
        TaskCompletionSource<Boolean> flag = new TaskCompletionSource<>();
        // toVoidTask keeps only whether the Boolean task succeeded and drops its value; its
        // completion appears after idling.
        Task<Void> done = TaskUtils.toVoidTask(flag.getTask());
        flag.setResult(true);
        idle();
        assertTrue(done.isSuccessful());
    }

    @Test
    public void workRunsWhenTheActivityStops() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        List<String> runs = new ArrayList<>();
        // Posted work waits while the activity runs and runs when it stops; the later restart and
        // second stop must not run it again.
        ActivityLifecycle.fromActivity(controller.get()).post(() -> runs.add("stopped"));
        idle();
        assertTrue(runs.isEmpty());
        controller.pause().stop();
        controller.start().stop();
        assertEquals(List.of("stopped"), runs);
    }

    @Test
    public void clientSettingsGiveScopesPerApiAndTheDefaultAccount() {
        com.google.android.gms.common.api.Scope a = new com.google.android.gms.common.api.Scope(1, "a");
        com.google.android.gms.common.api.Scope b = new com.google.android.gms.common.api.Scope(1, "b");
        Api<Api.ApiOptions.NoOptions> withB = api("B", "x");
        // a is the common scope and b an extra scope for withB alone; the remaining arguments are
        // null, 0 or placeholder strings.
        ClientSettings settings = new ClientSettings(null, java.util.Set.of(a), java.util.Map.of(withB, new Result(java.util.Set.of(b))),
                0, null, "pkg", "cls", null);
        // Per-API scopes are the union of the common set and that API's extras, so withB gets {a,
        // b} and an unlisted API only {a}, while getAllScopes unions everything.
        assertEquals(java.util.Set.of(a, b), settings.getScopesForApi(withB));
        assertEquals(java.util.Set.of(a), settings.getScopesForApi(api("C", "y")));
        assertEquals(java.util.Set.of(a, b), settings.getAllScopes());
        // With no account given, getAccountOrDefault supplies a placeholder account named
        // <<default account>>.
        assertEquals("<<default account>>", settings.getAccountOrDefault().name);
        assertNotNull(ClientSettings.createDefault(app).getClientOptions());
    }
}
