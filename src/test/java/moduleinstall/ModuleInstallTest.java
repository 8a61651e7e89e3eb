/*
 * Checks the module install client against an in-process ModuleInstallService. Robolectric's
 * bind-service shadow routes the START action for com.google.android.gms to the service's broker.
 * setUp installs a services package and registers two modules, and each test then sends requests
 * through the client, idles the main looper and reads the resulting tasks. The tests cover
 * connection, failures tied to the services package state, availability, installs with and without
 * progress listeners, install intents and deferred operations, and the request and status-code
 * helpers.
 */
package moduleinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.chimera.container.moduleinstall.ModuleInstallService;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import api.lifecycle.ConnectionCallbacks;
import api.result.HasFeatures;
import app.moduleinstall.ModuleInstallServiceProxy;
import app.tasks.Task;
import app.util.ClientSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleInstallTest {
    /**
     * The bind action whose intent setUp maps to the service broker. declareActionUnbindable on
     * this action makes binding fail.
     */
    static final String START = "com.google.android.gms.chimera.container.moduleinstall.ModuleInstallService.START";

    /**
     * A module request is a single Feature at version 1 with the given name. "nope" is not
     * registered with the service.
     */
    static HasFeatures module(String name) {
        return () -> new Feature[]{new Feature(name, 1)};
    }

    private final HasFeatures fonts = module("fonts");
    private final HasFeatures maps = module("maps");
    private final HasFeatures unknown = module("nope");
    private Application app;
    private ModuleInstallService service;
    private ModuleInstallClient client;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Replaces the services package with one at the given version. Calls with version 1 fail with
     * code 2, and calls after deletion fail with code 1.
     */
    private void installGms(int versionCode) {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = versionCode;
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(gms);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A version code high enough for the calls to go through, unlike the 1 used in the too-old
        // test.
        installGms(17895000);
        service = new ModuleInstallService(app);
        // maps starts installed and fonts does not, as the already-installed and
        // deferred-uninstall assertions later confirm.
        service.addModule("fonts", 1, false);
        service.addModule("maps", 1, true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(START).setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "ModuleInstallService"), service.broker());
        client = ModuleInstall.getClient(app);
    }

    @Test
    public void gmsClientConnectsThroughTheBrokerOrFailsWith16() throws Exception {
        List<String> events = new ArrayList<>();
        ConnectionCallbacks callbacks = new ConnectionCallbacks() {
            @Override public void onConnected(Bundle bundle) { events.add("connected"); }
            @Override public void onConnectionSuspended(int cause) { events.add("suspended"); }
        };
        app.moduleinstall.ModuleInstallClient gmsClient = new app.moduleinstall.ModuleInstallClient(app,
                Looper.getMainLooper(), ClientSettings.createDefault(app), callbacks, r -> events.add("failed " + r.getErrorCode()));
        gmsClient.startConnect();
        idle();
        assertTrue(gmsClient.isConnected());
        assertTrue(gmsClient.getConnectedService() instanceof ModuleInstallServiceProxy);

        // From here on, binding the START action fails, so the second client can only report a
        // failure.
        shadowOf(app).declareActionUnbindable(START);
        new app.moduleinstall.ModuleInstallClient(app, Looper.getMainLooper(), ClientSettings.createDefault(app), callbacks,
                r -> events.add("failed " + r.getErrorCode())).startConnect();
        idle();
        assertEquals(List.of("connected", "failed 16"), events);
    }

    @Test
    public void callsFailWithThePlatformServicesCode() {
        // The same request fails with status 2 while the package is too old and with status 1 once
        // it is deleted.
        installGms(1);
        Task<ModuleAvailabilityResponse> tooOld = client.areModulesAvailable(maps);
        idle();
        assertEquals(2, ((ApiException) tooOld.getException()).getStatusCode());
        shadowOf(app.getPackageManager()).deletePackage("com.google.android.gms");
        Task<ModuleAvailabilityResponse> missing = client.areModulesAvailable(maps);
        idle();
        assertEquals(1, ((ApiException) missing.getException()).getStatusCode());
    }

    @Test
    public void availabilityOfInstalledDownloadableAndUnknownModules() {
        Task<ModuleAvailabilityResponse> installed = client.areModulesAvailable(maps);
        Task<ModuleAvailabilityResponse> downloadable = client.areModulesAvailable(maps, fonts);
        Task<ModuleAvailabilityResponse> missing = client.areModulesAvailable(unknown);
        // An empty feature list completes at once as available, without waiting for idle. The
        // other three tasks need the looper to run first.
        Task<ModuleAvailabilityResponse> empty = client.areModulesAvailable(() -> new Feature[0]);
        assertTrue(empty.getResult().areModulesAvailable());
        idle();
        assertTrue(installed.getResult().areModulesAvailable());
        // A request mixing an installed and a downloadable module gives status 1 and is not
        // available. An unknown module gives status 2.
        assertEquals(1, downloadable.getResult().getAvailabilityStatus());
        assertFalse(downloadable.getResult().areModulesAvailable());
        assertEquals(2, missing.getResult().getAvailabilityStatus());
    }

    @Test
    public void installWithoutAListener() {
        // Session ids start at 1. An installed module reports already installed, and an unknown
        // one fails with 46000, which toStatusString names UNKNOWN_MODULE.
        Task<ModuleInstallResponse> install = client.installModules(ModuleInstallRequest.builder().addApi(fonts).build());
        Task<ModuleInstallResponse> already = client.installModules(ModuleInstallRequest.builder().addApi(maps).build());
        Task<ModuleInstallResponse> bad = client.installModules(ModuleInstallRequest.builder().addApi(unknown).build());
        idle();
        assertEquals(1, install.getResult().getSessionId());
        assertTrue(already.getResult().areModulesAlreadyInstalled());
        assertEquals(46000, ((ApiException) bad.getException()).getStatusCode());
    }

    @Test
    public void installWithAListenerGetsUpdatesUntilItEndsOrIsDropped() {
        List<String> updates = new ArrayList<>();
        // Flattens each update to state:downloaded/total, so the whole sequence can be compared as
        // one list.
        StatusUpdateListener listener = u -> updates.add(u.getInstallState() + ":" + u.getBytesDownloaded() + "/" + u.getTotalBytesToDownload());
        Task<ModuleInstallResponse> install = client.installModules(ModuleInstallRequest.builder().addApi(fonts).setListener(listener).build());
        idle();
        assertEquals(1, install.getResult().getSessionId());
        // One second of looper time carries the install through "2:50/100" to "4:100/100", after
        // which fonts is installed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("2:50/100", "4:100/100"), updates);
        assertTrue(service.isInstalled("fonts"));
        Task<Boolean> ended = client.unregisterListener(listener);
        idle();
        assertTrue(ended.getResult());

        service.addModule("maps2", 1, false);
        // This executor only queues its work. The listener is unregistered before that work runs,
        // and even running everything queued leaves the list at two entries, so nothing reaches
        // the dropped listener.
        List<Runnable> queued = new ArrayList<>();
        Executor later = queued::add;
        StatusUpdateListener dropped = u -> updates.add("dropped " + u.getInstallState());
        client.installModules(ModuleInstallRequest.builder().addApi(module("maps2")).setListener(dropped, later).build());
        idle();
        Task<Boolean> unregistered = client.unregisterListener(dropped);
        idle();
        assertTrue(unregistered.getResult());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        queued.forEach(Runnable::run);
        assertEquals(2, updates.size());
        // Unregistering a listener that was never registered returns false.
        assertFalse(client.unregisterListener(u -> { }).getResult());
    }

    @Test
    public void installIntentAndDeferredInstallAndUninstall() {
        // Only the module that is not yet installed gets a pending intent. For the installed one,
        // the intent is null.
        Task<com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse> intent = client.getInstallIntent(fonts);
        Task<com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse> none = client.getInstallIntent(maps);
        // A deferred install marks fonts as deferred, and a deferred uninstall removes maps from
        // the installed set.
        Task<Void> deferred = client.deferredInstall(fonts);
        Task<Void> uninstalled = client.deferredUninstall(maps);
        idle();
        assertTrue(intent.getResult().getPendingIntent() != null);
        assertNull(none.getResult().getPendingIntent());
        assertTrue(deferred.isSuccessful());
        assertTrue(service.isDeferred("fonts"));
        assertTrue(uninstalled.isSuccessful());
        assertFalse(service.isInstalled("maps"));
    }

    @Test
    public void requestRulesAndStatusCodeNames() {
        // A request with no APIs is rejected with IllegalArgumentException. A null second
        // constructor argument throws NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> ModuleInstallRequest.builder().build());
        assertThrows(NullPointerException.class,
                () -> new ModuleInstallRequest(List.of(fonts), null, Runnable::run, true, null));
        assertEquals("UNKNOWN_MODULE", ModuleInstallStatusCodes.toStatusString(46000));
        assertEquals("INSUFFICIENT_STORAGE", ModuleInstallStatusCodes.toStatusString(46003));
        assertEquals("CANCELED", ModuleInstallStatusCodes.toStatusString(16));
    }
}
