package app.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {

    /** The stats server on 127.0.0.1, over HTTPS with the test key store: it records requests and replies as told. */
    static final class StatsServer {
        final HttpsServer server;
        final List<String> requests = new CopyOnWriteArrayList<>();
        final Map<String, String> replies = new ConcurrentHashMap<>();
        volatile int status = 200;

        StatsServer() throws Exception {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = AttributionTest.class.getResourceAsStream("/test-server.p12")) {
                keys.load(in, "testpass".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "testpass".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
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

    static final class Params extends InitTask {
        Params(ServiceLocator locator) { super(locator); }
        @Override public InitResult buildResult() {
            try {
                return InitResult.ResultCode.SUCCESS.withMessage(parseChannelData("{\"channelCode\":\"c1\",\"bind\":\"b\"}").getChannelCode()
                        + "/" + parseLegacyInfo("{\"c\":\"c2\",\"d\":\"d\"}").getBind());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        @Override public int getVersion() { return 1; }
        @Override public String getAppKey() { return "key1"; }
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
        server.status = 500;
        Future<Object> worker = SdkCore.primaryExecutor.submit(new AppInitTask(locator));
        while (server.requests.isEmpty()) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        assertFalse(locator.getInitStatus().isFinished());
        assertEquals(InitResult.ResultCode.REQUEST_TIMEOUT.code, ((InitResult) new Params(locator).call()).getCode());

        server.status = 200;
        server.replies.put("/init", "{\"code\":0,\"msg\":\"welcome\",\"installId\":\"inst-9\",\"wakeupStatsEnabled\":false,\"aliveStatsEnabled\":false}");
        InitResult params = (InitResult) new Params(locator).call();
        assertEquals(0, ((InitResult) worker.get()).getCode());
        assertEquals("c1/d", params.getMessage());
        assertEquals("/init?andI=aid-1 ", server.requests.get(server.requests.size() - 1));
        assertEquals("welcome", locator.getPrefsStore().getString2("FM_init_msg"));
        assertEquals("inst-9", locator.getDataStore().getInstallId("key1"));
        assertFalse(locator.getStatsConfig().isWakeupStatsEnabled());
        assertTrue(locator.getStatsConfig().isEventStatsEnabled());
    }

    @Test
    public void installParamsWaitForInitAndReportItsError() throws Exception {
        assertEquals(InitResult.ResultCode.REQUEST_TIMEOUT.code, ((InitResult) new Params(locator).call()).getCode());
        server.replies.put("/init", "{\"code\":7,\"msg\":\"bad key\"}");
        new AppInitTask(locator).call();
        InitResult failed = (InitResult) new Params(locator).call();
        assertEquals(InitResult.ResultCode.INIT_ERROR.code, failed.getCode());
        assertEquals("bad key", failed.getMessage());
    }

    @Test
    public void wakeupIsReportedOnlyWhenEnabled() throws Exception {
        InitResult sent = (InitResult) new WakeupStatsTask(locator, Uri.parse("app://open?x=1")).call();
        assertEquals(0, sent.getCode());
        assertTrue(server.requests.get(0).startsWith("/stats/wakeup?") && server.requests.get(0).endsWith(" ul=app%3A%2F%2Fopen%3Fx%3D1"));
        locator.getStatsConfig().setWakeupStatsEnabled(false);
        InitResult off = (InitResult) new WakeupStatsTask(locator, Uri.parse("app://open")).call();
        assertEquals(InitResult.ResultCode.REQUEST_ERROR.code, off.getCode());
        assertEquals(1, server.requests.size());
    }

    @Test
    public void shareReportIsSentOnceInitSucceeded() throws Exception {
        AtomicInteger code = new AtomicInteger(99);
        new SignedRequestTask(locator, new Credentials("u", "p"), (data, c) -> code.set(c)).execute2();
        while (code.get() == 99) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(InitResult.ResultCode.REQUEST_TIMEOUT.code, code.get());
        assertTrue(server.requests.isEmpty());

        locator.getInitStatus().setState(InitState.INIT_SUCCEEDED);
        InitResult sent = (InitResult) new SignedRequestTask(locator, new Credentials("u", "p"), null).call();
        assertEquals(0, sent.getCode());
        assertTrue(server.requests.get(0).matches("/share/report\\?.* (sU=u&sP=p|sP=p&sU=u)"));
    }

    @Test
    public void eventsAreCachedSentAndTrimmed() throws Exception {
        StatsReporter reporter = locator.getStatsReporter();
        reporter.add(new EventRecord("buy", 3, "x", Map.of("k", "v;,")));
        ForegroundDurationTracker tracker = new ForegroundDurationTracker(reporter);
        Activity activity = Robolectric.setupActivity(Activity.class);
        tracker.onActivityResumed(activity);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        tracker.onActivityPaused(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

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
