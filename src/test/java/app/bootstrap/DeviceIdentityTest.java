/*
 * Tests device identifiers from two angles. The DeviceIdService proxy must answer exactly as the
 * DeviceIdProvider it wraps. DeviceIdentity must throw before the SDK is initialized and report no
 * support until an OpenIdProvider service can be resolved and bound. Id reads run on a worker
 * thread while the main looper is drained, and the same guid must come back on every call.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import deviceid.DeviceIdService;
import idstore.SdkState;
import vendor.DeviceIdProvider;
import vendor.OpenIdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    @Test
    public void deviceIdServiceAnswersThroughItsProxy() throws Exception {
        DeviceIdProvider provider = new DeviceIdProvider();
        // Calls through the Proxy must return what the provider returns when called directly.
        DeviceIdService client = new DeviceIdService.Stub.Proxy(provider);
        assertEquals(provider.getOaid(), client.getOaid());
        assertEquals(provider.getDeviceId(), client.getDeviceId());
        assertTrue(client.isSupported());
        // A per-package OAID is stable for one package and differs between packages. An empty
        // package name is reported as unsupported.
        assertEquals(client.getOaidForPackage("a"), client.getOaidForPackage("a"));
        assertNotEquals(client.getOaidForPackage("a"), client.getOaidForPackage("b"));
        assertFalse(client.isSupportedForPackage(""));
    }

    /**
     * Runs read on a worker thread while draining the main looper, so main-looper work the read
     * waits on, such as the service connection, can run.
     */
    private static String off(ExecutorService worker, java.util.concurrent.Callable<String> read) throws Exception {
        Future<String> id = worker.submit(read);
        while (!id.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return id.get();
    }

    @Test
    public void idsComeFromTheOpenIdServiceOnceInitialized() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With SdkState.initialized reset, getGuid throws. An init with no resolvable service
        // leaves support off and getAuid returning null.
        SdkState.initialized = false;
        assertThrows(RuntimeException.class, () -> DeviceIdentity.getGuid(app));
        DeviceIdentity.init(app);
        assertFalse(DeviceIdentity.isSupported());
        assertNull(DeviceIdentity.getAuid(app));

        ServiceInfo info = new ServiceInfo();
        info.packageName = "com.vendor.ids";
        info.name = "com.vendor.ids.IdService";
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = info;
        // Makes the OpenIdProvider descriptor action resolve to a service and binds that service
        // to an in-process OpenIdProvider, so the second init finds it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(OpenIdProvider.DESCRIPTOR), resolve);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(OpenIdProvider.DESCRIPTOR).setClassName(info.packageName, info.name),
                new ComponentName(info.packageName, info.name), new OpenIdProvider());
        DeviceIdentity.init(app);
        assertTrue(DeviceIdentity.isSupported());
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            String guid = off(worker, () -> DeviceIdentity.getGuid(app));
            // The guid has 36 characters, stays the same across calls, and differs from the auid.
            assertEquals(36, guid.length());
            assertEquals(guid, off(worker, () -> DeviceIdentity.getGuid(app)));
            assertNotEquals(guid, off(worker, () -> DeviceIdentity.getAuid(app)));
        } finally {
            worker.shutdown();
        }
    }
}
