/*
 * Runs the network client against a real JDK HttpServer on the loopback interface. The tests check
 * how requests are built and sent, how the request config applies its rules, how listeners are
 * called, and how retries, redirects, timeouts, streamed bodies and the response cache behave.
 * Each test gets a fresh server on a free port whose single handler counts hits per path, logs
 * what arrived, and picks its behaviour from the path. Tests read that log and those counters to
 * check what actually crossed the wire. tearDown stops the server and resets the static cache
 * registry and SSL flag that tests change.
 */
package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import anet.channel.request.BodyEntry;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.config.GlobalConfig;
import net.dralafen.Cache;
import net.dralafen.CacheManager;
import net.dralafen.DateUtils;
import net.rentarex.NetworkRequest;
import net.rentarex.QueryParam;
import net.rentarex.RequestConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.api.Callbacks;
import app.network.api.HttpResponse;
import app.network.api.Listeners;
import app.network.helper.ServiceHelper;
import app.network.helper.TimedCacheEntry;
import app.network.sdk.HttpNetwork;
import app.network.sdk.NetworkSdkSetting;
import app.network.sdk.NetworkSession;
import remote.channel.ChannelNetwork;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private HttpServer server;
    private String base;
    /**
     * Keyed by request path. The handler runs on pool threads, so counting uses a concurrent map
     * with atomic counters.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /**
     * Each entry is "method uri X-Token Content-Type body"; an absent header shows as null.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * Written by the test thread and read by server threads, so volatile makes a changed body
     * visible to the next request.
     */
    private volatile String cachedBody = "v1";

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A pool, rather than the dispatcher thread, lets a retry be served while the first
        // /slow-once hit is still sleeping.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int hit = hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            // The request body is read in full here, before any response is sent.
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("X-Token") + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = "hi".getBytes(StandardCharsets.UTF_8);
            int status = 200;
            switch (path) {
                case "/slow-once":
                    // Only the first hit sleeps 1.5 s, longer than the 500 ms read timeout that
                    // failedAttemptIsRetried sets. The first attempt therefore fails, and the
                    // retry is answered at once.
                    if (hit == 1) {
                        sleep(1500);
                    }
                    break;
                case "/moved":
                    exchange.getResponseHeaders().add("Location", "/hello");
                    status = 302;
                    // An empty body is sent with length -1, which the JDK server takes as no body
                    // at all.
                    out = new byte[0];
                    break;
                case "/bytes":
                    // Bytes 0 to 255 in order, so stream positions can be checked by value.
                    out = new byte[256];
                    for (int i = 0; i < 256; i++) {
                        out[i] = (byte) i;
                    }
                    break;
                case "/cached":
                    // max-age=60 gives the client a freshness window that lasts well beyond the
                    // test.
                    exchange.getResponseHeaders().add("Cache-Control", "max-age=60");
                    out = cachedBody.getBytes(StandardCharsets.UTF_8);
                    break;
                case "/trickle":
                    // Length 0 selects chunked encoding of unknown length, so the response has no
                    // end.
                    exchange.sendResponseHeaders(200, 0);
                    try (OutputStream body = exchange.getResponseBody()) {
                        while (true) {
                            body.write('.');
                            body.flush();
                            // A dot every 50 ms keeps data arriving. The loop ends only when a
                            // write throws, such as after the client hangs up or the server stops,
                            // and the handler then returns without reaching the shared reply code
                            // below.
                            Thread.sleep(50);
                        }
                    } catch (Exception ignored) {
                        return;
                    }
                default:
            }
            // The JDK server's Headers class turns names into an upper-case first letter with the
            // rest lower case, so clients look this up as "X-answer".
            exchange.getResponseHeaders().add("X-Answer", "yes");
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Swallows interruption so the handler can go on to send its response.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
        // CacheManager keeps registered caches statically; clearing them stops the cache from
        // freshCachedGetAnswersWithoutTheServer serving later tests.
        CacheManager.clearAllCache();
        // configAppliesItsRules turns this static flag off, so it is restored for the next test.
        GlobalConfig.sslEnabled = true;
    }

    private NetworkRequest request(String path) {
        NetworkRequest request = new NetworkRequest(base + path);
        // Three-second limits keep a broken case from stalling the run; tests that need a timeout
        // lower the read limit themselves.
        request.setReadTimeout(3000);
        request.setConnectTimeout(3000);
        return request;
    }

    /**
     * Supplies a text/plain body and returns the number of UTF-8 bytes it wrote.
     */
    private static BodyEntry textBody(String text) {
        return new BodyEntry() {
            public String getContentType() {
                return "text/plain";
            }

            public int writeTo(OutputStream out) throws java.io.IOException {
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                out.write(bytes);
                return bytes.length;
            }
        };
    }

    @Test
    public void describedRequestReachesTheServerAsDescribed() throws Exception {
        NetworkRequest request = request("/echo");
        request.setMethod("POST");
        request.setHeader("X-Token", "t1");
        request.setParams(new ArrayList<>(Arrays.asList(new QueryParam("q", "a b"))));
        request.setBodyEntry(textBody("payload"));
        // setTimeout replaces the 3000 ms read timeout set by request(), as getReadTimeout shows
        // below.
        request.setTimeout(4000);
        request.setRetryTimes(3);
        request.setFollowRedirects(false);
        request.setCookieEnabled(false);
        // Changing the URL last sends the request to /echo2 rather than /echo.
        request.setUrl(base + "/echo2");

        assertEquals(4000, request.getReadTimeout());
        assertEquals(3, request.getRetryTimes());
        assertFalse(request.isRedirectEnabled());
        assertTrue(request.hasBody());
        // The config is built from the parcelable form of the request.
        RequestConfig config = new RequestConfig(ChannelNetwork.toParcelable(request), 0, false);
        assertFalse(config.isCookieEnabled());
        assertEquals(3, config.maxRetryTimes);
        // 16000 matches the 4000 ms read timeout times four attempts: the first one plus three
        // retries.
        assertEquals(16000, config.getTotalTimeout());

        HttpResponse response = new HttpNetwork(RuntimeEnvironment.getApplication()).execute(request, null);
        assertEquals(200, response.getStatusCode());
        // The space in the query value arrives encoded as "+", the custom header survives, and the
        // content type comes from the body entry.
        assertEquals("POST /echo2?q=a+b t1 text/plain payload", received.get(0));
    }

    @Test
    public void requestContentTypeIsSentOverTheBodys() throws Exception {
        HttpNetwork network = new HttpNetwork(RuntimeEnvironment.getApplication());
        // An explicit content type wins over the body entry's type; with null, the body's
        // text/plain is sent.
        for (String type : new String[]{"application/json", null}) {
            NetworkRequest request = request("/typed");
            request.setMethod("POST");
            request.setContentType(type);
            request.setBodyEntry(textBody("hello"));
            network.execute(request, null);
        }
        assertEquals(Arrays.asList("POST /typed null application/json hello", "POST /typed null text/plain hello"), received);
    }

    @Test
    public void configAppliesItsRules() {
        // An IP-literal host given an explicit Host header, a cookie and a query.
        NetworkRequest request = new NetworkRequest("https://10.0.0.1/a?b=c");
        request.setRetryTimes(7);
        request.setHeader("Host", "example.test");
        request.setHeader("Cookie", "a=1");
        request.setHeader("X-Other", "o");
        RequestConfig config = new RequestConfig(ChannelNetwork.toParcelable(request), 1, false);
        // With these inputs, the retry count 7 comes out as 2 and the read timeout as 12000. The
        // Host header is kept, the Cookie header is dropped, and the statistics URL loses its
        // query.
        assertEquals(2, config.maxRetryTimes);
        assertEquals(12000, config.readTimeout);
        assertTrue(config.seqNo.startsWith("DGRD"));
        assertEquals("example.test", config.getHeaders().get("Host"));
        assertNull(config.getHeaders().get("Cookie"));
        assertEquals("https://10.0.0.1/a", config.statistic.url);

        request.setUrl("https://named.test/a");
        // For a named host, with KeepCustomCookie set and SSL off, the Host header is gone, the
        // cookie is kept, the scheme becomes http and the sequence number prefix changes.
        request.setConfig("KeepCustomCookie", "true");
        GlobalConfig.sslEnabled = false;
        config = new RequestConfig(ChannelNetwork.toParcelable(request), 0, false);
        assertNull(config.getHeaders().get("Host"));
        assertEquals("a=1", config.getHeaders().get("Cookie"));
        assertEquals("http://named.test/a", config.getUrlString());
        assertTrue(config.seqNo.startsWith("HTTP"));
    }

    /**
     * Logs every listener call in arrival order. It uses a copy-on-write list because calls can
     * come from a thread other than the test's.
     */
    static class Recorder implements Listeners.ResponseListener, Listeners.ChunkListener, Listeners.RedirectListener {
        final List<String> calls = new CopyOnWriteArrayList<>();

        public void onResponse(Callbacks.ResponseMeta meta, Object context) {
            calls.add("response " + meta.getCode() + " " + context);
        }

        public void onChunk(Callbacks.DataChunk chunk, Object context) {
            calls.add("chunk " + new String(chunk.getData(), chunk.getOffset(), chunk.getSize(), StandardCharsets.UTF_8));
        }

        public boolean onRedirect(int statusCode, Map<String, List<String>> headers, Object context) {
            calls.add("redirect " + statusCode);
            return false;
        }
    }

    @Test
    public void sendDeliversToListenersOnTheHandler() throws Exception {
        Recorder recorder = new Recorder();
        Future<HttpResponse> future = new NetworkSession(RuntimeEnvironment.getApplication())
                .send(request("/hello"), "ctx", new Handler(Looper.getMainLooper()), recorder);
        // The future completes while the listener calls are still posted on the main-looper
        // handler, so the log stays empty until the looper is idled.
        HttpResponse response = future.get(10, TimeUnit.SECONDS);
        assertEquals("hi", new String(response.getData(), StandardCharsets.UTF_8));
        assertEquals("yes", response.getHeaders().get("X-answer").get(0));
        assertTrue(recorder.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Callbacks run as redirect, then chunk, then response. The redirect listener is called
        // even for a 200, and the response callback gets the context passed to send.
        assertEquals(Arrays.asList("redirect 200", "chunk hi", "response 200 ctx"), recorder.calls);
    }

    @Test
    public void failedAttemptIsRetried() throws Exception {
        NetworkRequest slow = request("/slow-once");
        slow.setReadTimeout(500);
        // A 500 ms read limit against a 1.5 s first reply.
        HttpResponse response = new HttpNetwork(RuntimeEnvironment.getApplication()).execute(slow, null);
        assertEquals(200, response.getStatusCode());
        // Two server hits for one successful response are reported as one retry.
        assertEquals(1, response.getStatistics().retryTimes);
        assertEquals(2, hits.get("/slow-once").get());

        // Binding port 0 and closing it leaves a port with nothing listening, so the connection is
        // refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        NetworkRequest once = new NetworkRequest("http://127.0.0.1:" + closed.getLocalPort() + "/");
        once.setRetryTimes(0);
        response = new HttpNetwork(RuntimeEnvironment.getApplication()).execute(once, null);
        // With no retries, the refused connection ends in status -101 with an error attached, not
        // an exception.
        assertEquals(-101, response.getStatusCode());
        assertNotNull(response.getError());
    }

    @Test
    public void redirectIsFollowedUnlessTurnedOff() throws Exception {
        HttpNetwork network = new HttpNetwork(RuntimeEnvironment.getApplication());
        HttpResponse response = network.execute(request("/moved"), null);
        assertEquals(200, response.getStatusCode());
        assertEquals("hi", new String(response.getData(), StandardCharsets.UTF_8));
        // Statistics record the final URL after the 302 to /hello was followed.
        assertEquals(base + "/hello", response.getStatistics().url);

        NetworkRequest stay = request("/moved");
        stay.setFollowRedirects(false);
        Recorder recorder = new Recorder();
        // No handler is given, and the listener has already been called by the time the future
        // completes, without idling the looper.
        response = network.send(stay, null, null, recorder).get(10, TimeUnit.SECONDS);
        assertEquals(302, response.getStatusCode());
        assertEquals("redirect 302", recorder.calls.get(0));
    }

    @Test
    public void serverThatNeverFinishesTimesOut() {
        NetworkRequest request = request("/trickle");
        request.setReadTimeout(400);
        request.setRetryTimes(0);
        long start = System.currentTimeMillis();
        HttpResponse response = new HttpNetwork(RuntimeEnvironment.getApplication()).execute(request, null);
        // A dot arrives every 50 ms, so no gap between reads reaches 400 ms. The test still
        // expects -202, well within five seconds.
        assertEquals(-202, response.getStatusCode());
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void preparedConnectionStreamsTheBody() throws Exception {
        Connection connection = new HttpNetwork(RuntimeEnvironment.getApplication()).prepare(request("/bytes"), null);
        assertEquals(200, connection.getStatusCode());
        assertEquals("yes", connection.getConnHeadFields().get("X-answer").get(0));
        ParcelableInputStream stream = connection.getInputStream();
        // readByte returns 0 at position 0. Skipping 127 reaches position 128, which reads as
        // 0x80. The next 126 bytes are 129 to 254, so buf[0] is 0x81. The last readByte gives
        // 0xFF, and then both reads report the end with -1.
        assertEquals(256, stream.available());
        assertEquals(0, stream.readByte());
        assertEquals(127, stream.skip(127));
        assertEquals(0x80, stream.readByte());
        byte[] buf = new byte[126];
        assertEquals(126, stream.read(buf));
        // buf holds signed bytes, so 0x81 is cast to byte here, while readByte returns the
        // unsigned value as an int.
        assertEquals((byte) 0x81, buf[0]);
        assertEquals(0xFF, stream.readByte());
        assertEquals(-1, stream.readByte());
        assertEquals(-1, stream.read(buf));

        Connection refused = new HttpNetwork(RuntimeEnvironment.getApplication()).prepare(new NetworkRequest("not a url"), null);
        // An unparsable URL yields status -102 and no stream, not an exception.
        assertEquals(-102, refused.getStatusCode());
        assertNull(refused.getInputStream());
    }

    @Test
    public void freshCachedGetAnswersWithoutTheServer() throws Exception {
        // An in-memory Cache over a map, so the test can inspect and edit the stored entries.
        Map<String, Cache.CacheEntry> store = new HashMap<>();
        Cache cache = new Cache() {
            public void clear() {
                store.clear();
            }

            public Cache.CacheEntry get(String key) {
                return store.get(key);
            }

            public void put(String key, Cache.CacheEntry entry) {
                store.put(key, entry);
            }

            public void remove(String key) {
                store.remove(key);
            }
        };
        // Only URLs containing /cached are cacheable, which is why the /hello request below adds
        // no entry.
        CacheManager.addCache(cache, (url, headers) -> url.contains("/cached"), 1);
        HttpNetwork network = new HttpNetwork(RuntimeEnvironment.getApplication());
        assertEquals("v1", new String(network.execute(request("/cached"), null).getData(), StandardCharsets.UTF_8));
        // Entries are keyed by the full request URL.
        Cache.CacheEntry entry = store.get(base + "/cached");
        assertTrue(entry.isFresh());
        assertArrayEquals("v1".getBytes(StandardCharsets.UTF_8), entry.data);

        cachedBody = "v2";
        // The server now serves v2, but the fresh entry still answers, and the server has seen
        // only one hit.
        assertEquals("v1", new String(network.execute(request("/cached"), null).getData(), StandardCharsets.UTF_8));
        assertEquals(1, hits.get("/cached").get());
        // An expiry of 1 lies long before now, so the entry is stale and the next request fetches
        // v2.
        entry.expiresAt = 1;
        assertEquals("v2", new String(network.execute(request("/cached"), null).getData(), StandardCharsets.UTF_8));
        network.execute(request("/hello"), null);
        assertEquals(1, store.size());

        NetworkRequest a = request("/cached");
        a.setParams(new ArrayList<>(Arrays.asList(new QueryParam("q", "a"))));
        NetworkRequest b = request("/cached");
        b.setParams(new ArrayList<>(Arrays.asList(new QueryParam("q", "b"))));
        // Query parameters are part of the key. a fetches v2 (hit 3), b fetches v3 (hit 4), and a
        // is then answered from its own entry, leaving four hits.
        assertEquals("v2", new String(network.execute(a, null).getData(), StandardCharsets.UTF_8));
        cachedBody = "v3";
        assertEquals("v3", new String(network.execute(b, null).getData(), StandardCharsets.UTF_8));
        assertEquals("v2", new String(network.execute(a, null).getData(), StandardCharsets.UTF_8));
        assertEquals(4, hits.get("/cached").get());

        long date = 1_700_000_000_000L;
        // The value is a whole number of seconds, so it survives the HTTP date format, which has
        // second precision. A valid date followed by extra text parses to 0.
        assertEquals(date, DateUtils.parseHttpDate(DateUtils.formatHttpDate(date)));
        assertEquals(0, DateUtils.parseHttpDate("Tue, 14 Nov 2023 22:13:20 GMT x"));
    }

    @Test
    public void sdkInitialisesOnce() {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, Object> options = new HashMap<>();
        options.put("ttid", "t");
        options.put("deviceId", "d");
        // After init the context is stored, the initialized flag is set, and the stored init
        // parameters are cleared.
        NetworkSdkSetting.init(app, options);
        assertSame(app, NetworkSdkSetting.getContext());
        assertTrue(NetworkSdkSetting.initialized.get());
        assertNull(NetworkSdkSetting.initParams);
    }

    @Test
    public void serviceHelperKeepsIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app id is simply the package name, and the device id is the same on every call.
        assertEquals(app.getPackageName(), ServiceHelper.getAppId(app));
        String device = ServiceHelper.getDeviceId(app);
        assertEquals(device, ServiceHelper.getDeviceId(app));
        String session = ServiceHelper.getSessionId(app);
        assertTrue(ServiceHelper.isEnabled(app));
        // The cached entry is null until getLatestEntry fills it; afterwards it carries the same
        // device id.
        assertNull(ServiceHelper.getCachedEntry(app));
        TimedCacheEntry latest = ServiceHelper.getLatestEntry(app);
        assertEquals(session, latest.getSessionId());
        assertEquals(latest.getTimestamp(), ServiceHelper.getFallbackEntry(app).getTimestamp());
        assertEquals(device, ServiceHelper.getCachedEntry(app).getDeviceId());

        // Clearing drops the cached entry and yields a new session id, while the device id and
        // fallback entry remain.
        ServiceHelper.clearCache(app);
        assertNull(ServiceHelper.getCachedEntry(app));
        assertNotEquals(session, ServiceHelper.getSessionId(app));
        assertEquals(device, ServiceHelper.getDeviceId(app));
        assertNotNull(ServiceHelper.getFallbackEntry(app));
        assertNull(ServiceHelper.getChannelId(app));
        assertNotNull(ServiceHelper.getRegion(app));
    }
}
