/*
 * Tests the attribution SDK end to end against a local HTTPS stats server that records every
 * request and answers with per-path replies. setUp seeds the AppState singleton with an app key,
 * an Android id and clipboard install data, resets the StatsClient singleton, and starts a fresh
 * server and ServiceLocator. The tests drive the init, install-params, wakeup, share-report and
 * event-stats tasks through that locator. Callbacks are reached by idling the main looper, while
 * network work runs on other threads, so several tests poll with short sleeps.
 */
package app.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.net.Uri;
import android.os.Looper;

import app.config.ConfigSnapshot;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {

    /** The stats server on 127.0.0.1, over HTTPS with the test key store: it records requests and replies as told. */
    static final class StatsServer {
        final HttpsServer server;
        /**
         * Each request is recorded as the path after the key segment, then "?" and the query, a
         * space and the body. Assertions match against exactly this form.
         */
        final List<String> requests = new CopyOnWriteArrayList<>();
        /**
         * Replies are keyed by the last path segment including its slash, such as "/init". Any
         * other path gets a code-0 "ok" body.
         */
        final Map<String, String> replies = new ConcurrentHashMap<>();
        /**
         * Volatile because tests change it while the server's own threads are answering.
         */
        volatile int status = 200;

        StatsServer() throws Exception {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = AttributionTest.class.getResourceAsStream("/test-server.p12")) {
                keys.load(in, "testpass".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "testpass".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The same key store supplies both the key managers and the trust managers. The
            // resulting socket factory becomes the process-wide default, so HttpsURLConnection
            // calls in the SDK accept the test certificate.
            tmf.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            // Port 0 lets the system pick a free port, and setHosts then points both SDK hosts at
            // it.
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // Adding 22 skips the length of "/api/v2_5/android/key1", so a request to
                // ".../api/v2_5/android/key1/init" is recorded as "/init?...".
                requests.add(path.substring(path.lastIndexOf("/api/v2_5/android/key1") + 22) + "?" + exchange.getRequestURI().getQuery() + " " + body);
                byte[] reply = replies.getOrDefault(path.substring(path.lastIndexOf('/')), "{\"code\":0,\"msg\":\"ok\"}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            });
            server.start();
            ServerHosts.setHosts("127.0.0.1:" + server.getAddress().getPort(), "127.0.0.1:" + server.getAddress().getPort());
        }
    }

    private Application app;
    private StatsServer server;
    private ServiceLocator locator;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppState.getInstance().setAppContext(app);
        AppState.getInstance().setAppKey("key1");
        AppState.getInstance().setInstallInfo(ConfigSnapshot.create().setAndroidId("aid-1"));
        // This clipboard JSON carries the channel "summer" and the bind "room=42", which install
        // params later report back.
        AppState.getInstance().setClipData(ClipData.newPlainText("install", "{\"channelCode\":\"summer\",\"bind\":\"room=42\"}"));
        // Resets the StatsClient singleton field between tests.
        StatsClient.instance = null;
        server = new StatsServer();
        locator = new ServiceLocator();
    }

    @After
    public void tearDown() {
        server.server.stop(0);
    }

    @Test
    public void initPostsAppliesTheConfigAndRetriesAfterAFailure() throws Exception {
        // Every request fails with 500 at first, so the init task on primaryExecutor has to retry.
        // The loop waits for its first attempt.
        server.status = 500;
        Future<Object> worker = SdkCore.primaryExecutor.submit(new AppInitTask(locator));
        while (server.requests.isEmpty()) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        // While init is unfinished, a wakeup fails and InstallParamsTask with a wait of 1 returns
        // REQUEST_TIMEOUT.
        assertFalse(StatsClient.getInstance(locator).sendWakeup(null).isSuccess());
        assertFalse(locator.getInitStatus().isFinished());
        assertEquals(InitResult.ResultCode.REQUEST_TIMEOUT.code, ((InitResult) new InstallParamsTask(locator, 1, null).call()).getCode());

        // Once the server answers 200, the retrying init succeeds. This reply switches wakeup and
        // alive stats off and leaves event stats on.
        server.status = 200;
        server.replies.put("/init", "{\"code\":0,\"msg\":\"welcome\",\"installId\":\"inst-9\",\"wakeupStatsEnabled\":false,\"aliveStatsEnabled\":false}");
        AtomicInteger code = new AtomicInteger(99);
        AtomicReference<ChannelInfo> params = new AtomicReference<>();
        // The callback arrives via the main looper, so the loop idles it until code moves off 99,
        // giving up after 2000 rounds.
        new InstallParamsTask(locator, 5, (data, c) -> { params.set(data); code.set(c); }).execute2();
        for (int i = 0; i < 2000 && code.get() == 99; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(0, ((InitResult) worker.get()).getCode());
        assertEquals(0, code.get());
        assertEquals("summer", params.get().getChannelCode());
        assertEquals("room=42", params.get().getBind());
        // The last request is the successful init: the Android id in the query and an empty body.
        assertEquals("/init?andI=aid-1 ", server.requests.get(server.requests.size() - 1));
        // The msg and installId from the init reply are persisted in the prefs store and the data
        // store.
        assertEquals("welcome", locator.getPrefsStore().getString2("FM_init_msg"));
        assertEquals("inst-9", locator.getDataStore().getInstallId("key1"));
        assertFalse(locator.getStatsConfig().isWakeupStatsEnabled());
        assertTrue(locator.getStatsConfig().isEventStatsEnabled());
        assertTrue(StatsClient.getInstance(locator).sendWakeup(null).isSuccess());
    }

    @Test
    public void installParamsWaitForInitAndReportItsError() throws Exception {
        // An init reply with the nonzero code 7 makes install params fail with INIT_ERROR and pass
        // the server's msg through.
        server.replies.put("/init", "{\"code\":7,\"msg\":\"bad key\"}");
        new AppInitTask(locator).call();
        InitResult failed = (InitResult) new InstallParamsTask(locator, 1, null).call();
        assertEquals(InitResult.ResultCode.INIT_ERROR.code, failed.getCode());
        assertEquals("bad key", failed.getMessage());
    }

    @Test
    public void wakeupIsReportedOnlyWhileTheStoredConfigAllowsIt() throws Exception {
        InitResult sent = (InitResult) new WakeupStatsTask(locator, Uri.parse("app://open?x=1")).call();
        assertEquals(0, sent.getCode());
        // With no stored config, the wakeup is sent, and its ul field is the URL-encoded Uri.
        assertTrue(server.requests.get(0).startsWith("/stats/wakeup?") && server.requests.get(0).endsWith(" ul=app%3A%2F%2Fopen%3Fx%3D1"));
        server.replies.put("/init", "{\"code\":0,\"wakeupStatsEnabled\":false}");
        new AppInitTask(locator).call();
        // After an init reply disables wakeup stats, even a fresh ServiceLocator refuses with
        // REQUEST_ERROR without sending, so only two requests exist.
        InitResult off = (InitResult) new WakeupStatsTask(new ServiceLocator(), Uri.parse("app://open")).call();
        assertEquals(InitResult.ResultCode.REQUEST_ERROR.code, off.getCode());
        assertEquals(2, server.requests.size());
    }

    @Test
    public void shareReportIsSentOnceInitSucceeded() throws Exception {
        AtomicInteger code = new AtomicInteger(99);
        // Before init succeeds, the share report ends with REQUEST_TIMEOUT and nothing reaches the
        // server.
        new SignedRequestTask(locator, new Credentials("u", "p"), (data, c) -> code.set(c)).execute2();
        while (code.get() == 99) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(InitResult.ResultCode.REQUEST_TIMEOUT.code, code.get());
        assertTrue(server.requests.isEmpty());

        // With the init state set directly, the report is posted with the credentials as sU and sP
        // form fields, in either order.
        locator.getInitStatus().setState(InitState.INIT_SUCCEEDED);
        InitResult sent = (InitResult) new SignedRequestTask(locator, new Credentials("u", "p"), null).call();
        assertEquals(0, sent.getCode());
        assertTrue(server.requests.get(0).matches("/share/report\\?.* (sU=u&sP=p|sP=p&sU=u)"));
    }

    @Test
    public void eventStatsUploadByThemselvesWhileEnabled() throws Exception {
        // The init reply sets reportPeriod to 5. The activity is paused after 2 s in the
        // foreground, and a buy event is added. Idling 5 s of main-looper time then makes the
        // reporter upload buy and a duration,2 record by itself.
        server.replies.put("/init", "{\"code\":0,\"reportPeriod\":5}");
        new AppInitTask(locator).call();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.pause();
        locator.getStatsReporter().add(new EventRecord("buy", null, null, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int i = 0; i < 500 && server.requests.size() < 2; i++) {
            Thread.sleep(10);
        }
        assertTrue(server.requests.size() > 1 && server.requests.get(1).matches("/stats/events\\?.* buy;duration,2;"));

        // A wakeup reply that disables event stats stops further uploads. After another 5 s, only
        // the init, the first events upload and this wakeup exist.
        server.replies.put("/wakeup", "{\"code\":0,\"eventStatsEnabled\":false}");
        new WakeupStatsTask(locator, null).call();
        locator.getStatsReporter().add(new EventRecord("off", null, null, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(200);
        assertEquals(3, server.requests.size());
    }

    @Test
    public void eventsAreCachedSentAndTrimmed() throws Exception {
        StatsReporter reporter = locator.getStatsReporter();
        // Fields are joined with commas and records end with semicolons. The params map is sent as
        // URL-safe Base64 of its JSON, so the ";" and "," inside it cannot break the format.
        reporter.add(new EventRecord("buy", 3, "x", Map.of("k", "v;,")));
        ForegroundDurationTracker tracker = new ForegroundDurationTracker(reporter);
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Resuming and pausing 2 s apart gives duration,2. The main looper is idled for 600 ms
        // before the upload.
        tracker.onActivityResumed(activity);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        tracker.onActivityPaused(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // A successful upload empties the cache. With a 500 reply, upload returns false and the
        // new record stays cached.
        assertTrue(reporter.upload(StatsClient.getInstance(locator)));
        String body = server.requests.get(0);
        assertTrue(body.startsWith("/stats/events?"));
        String records = body.substring(body.indexOf(' ') + 1);
        String params = records.split(";")[0].split(",")[3];
        assertEquals("buy,3,x," + params + ";duration,2;", records);
        assertEquals("{\"k\":\"v;,\"}", new String(java.util.Base64.getUrlDecoder().decode(params), StandardCharsets.UTF_8));
        assertTrue(reporter.cache.isEmpty());
        server.status = 500;
        reporter.add(new EventRecord("kept", null, null, null));
        assertFalse(reporter.upload(StatsClient.getInstance(locator)));
        assertFalse(reporter.cache.isEmpty());
    }
}
