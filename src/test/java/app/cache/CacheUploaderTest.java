/*
 * Tests the encrypted on-disk cache and its upload, and the request executor's fallback and
 * timeout rules, against a local HTTP server that is started fresh for each test. setUp points
 * CachePayload's upload and degrade URLs and CipherUtils.key at the test server and key. These are
 * static fields, so every test depends on setUp having run first. The server records each
 * request's path with its query, and its body. It answers from the replies map, falling back to a
 * {"code":1} body, and a reply written as "status N" makes it answer with that bare status. Cached
 * files are checked by decrypting them as AES-GCM with a leading 12-byte nonce.
 */
package app.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.amap.api.col.s.bq;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheUploaderTest {
    /**
     * Sixteen bytes, so AES-128. setUp puts it in CipherUtils.key, and decrypt reads the cache
     * files with it.
     */
    static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * The server handler appends to these lists on its own thread while the test thread reads
     * them, hence the concurrent collections.
     */
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private final List<byte[]> bodies = new CopyOnWriteArrayList<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; base is built from the port actually bound,
        // after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // getQuery returns null when there is no query string, so such requests are recorded
            // as "path?null", as the executor test expects.
            hits.add(path + "?" + exchange.getRequestURI().getQuery());
            bodies.add(exchange.getRequestBody().readAllBytes());
            String reply = replies.getOrDefault(path, "{\"code\":1}");
            // For "status 500", substring(7) is "500". Any other reply is sent as a 200 body.
            int status = reply.startsWith("status ") ? Integer.parseInt(reply.substring(7)) : 200;
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body, which is used for every non-200 status.
            exchange.sendResponseHeaders(status, status == 200 ? out.length : -1);
            if (status == 200) {
                exchange.getResponseBody().write(out);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        CachePayload.uploadUrl = base + "/up";
        CachePayload.degradeUrl = base + "/down";
        CipherUtils.key = KEY;
        // Hosts blocked by one test would otherwise stay blocked in the next, because the set is
        // static.
        AppConfig.blockedHosts.clear();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Treats the first 12 bytes as the GCM nonce and the rest as ciphertext followed by the
     * 128-bit tag. A 5-byte plaintext therefore arrives as a 12 + 5 + 16 = 33-byte file.
     */
    private static byte[] decrypt(byte[] sealed) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, sealed, 0, 12));
        return cipher.doFinal(sealed, 12, sealed.length - 12);
    }

    /**
     * Each config caches under the temporary folder with payload key "p1". Its record only
     * overrides getMaxSize, so the tests can choose the upload size limit.
     */
    private CacheConfig config(int maxSize) throws Exception {
        CacheConfig config = new CacheConfig();
        config.path = tmp.getRoot().getPath() + "/cache";
        config.payloadKey = "p1";
        config.record = new CacheRecord(null) {
            @Override public int getMaxSize() { return maxSize; }
        };
        return config;
    }

    @Test
    public void savedEntriesUploadUpToTheLimitAndLeaveOnlyWhatWasSent() throws Exception {
        // Sealed, "hello" and "world!" take 33 and 34 bytes. With a 34-byte limit, one upload
        // carries only part of the pending data, and the test checks that exactly one file is left
        // behind.
        CacheConfig config = config(34);
        CacheUploader.saveCache("a", "hello".getBytes(StandardCharsets.UTF_8), config);
        CacheUploader.saveCache("b", "world!".getBytes(StandardCharsets.UTF_8), config);
        // Entries are stored under their key with a ".0" suffix, encrypted with KEY.
        File a = new File(config.path, "a.0");
        assertEquals("hello", new String(decrypt(Files.readAllBytes(a.toPath())), StandardCharsets.UTF_8));

        int sent = CacheUploader.uploadPendingCache(config);
        // The returned count is the number of bytes posted, and the payload key goes out as the
        // "key" query parameter.
        assertEquals(bodies.get(0).length, sent);
        assertEquals("/up?key=p1", hits.get(0));
        String[] left = new File(config.path).list();
        assertEquals(1, left.length);
        byte[] kept = Files.readAllBytes(new File(config.path, left[0]).toPath());
        // The file that remains differs from what was posted, so the entry that was sent is the
        // one removed.
        assertFalse(Arrays.equals(kept, bodies.get(0)));

        // A {"code":0} reply makes the upload return -1, sends the remaining file unchanged, and
        // leaves it on disk.
        replies.put("/up", "{\"code\":0}");
        assertEquals(-1, CacheUploader.uploadPendingCache(config));
        assertArrayEquals(kept, bodies.get(1));
        assertEquals(1, new File(config.path).list().length);
    }

    @Test
    public void expiringRecordGatesUploadsByItsTimeToLive() throws Exception {
        // No size limit here, so only the record's time-to-live decides whether an upload happens.
        CacheConfig config = config(Integer.MAX_VALUE);
        config.record = new ExpiringCacheRecord(RuntimeEnvironment.getApplication(), 60000, "ttl", null);
        CacheUploader.saveCache("a", new byte[]{1}, config);
        assertTrue(CacheUploader.uploadPendingCache(config) > 0);
        // Once everything has been uploaded, the cache directory itself no longer exists.
        assertFalse(new File(config.path).exists());
        CacheUploader.saveCache("b", new byte[]{2}, config);
        // A new record built with the same name and a 60000 ms TTL reports itself disabled, so the
        // last-upload state outlives the record instance.
        assertFalse(new ExpiringCacheRecord(RuntimeEnvironment.getApplication(), 60000, "ttl", null).isEnabled());
        assertEquals(-1, CacheUploader.uploadPendingCache(config));
        // The gated second upload never reached the server.
        assertEquals(1, hits.size());
        // With a TTL of 0, the same name is enabled again straight away.
        assertTrue(new ExpiringCacheRecord(RuntimeEnvironment.getApplication(), 0, "ttl", null).isEnabled());
    }

    /**
     * Request stub with a one-byte body whose mode and timeout are set by each test.
     */
    static class Request extends CachePayload {
        final RequestMode mode;
        final int timeout;
        Request(RequestMode mode, int timeout) { super(new byte[]{1}, null); this.mode = mode; this.timeout = timeout; }
        @Override public RequestMode getMode() { return mode; }
        @Override public int getTimeout() { return timeout; }
    }

    @Test
    public void firstAttemptThenDegradedRetryAndTimeoutsByMode() throws Exception {
        // The upload URL fails with 500 while the degrade URL answers normally.
        replies.put("/up", "status 500");
        replies.put("/down", "{\"code\":1}");
        // In NORMAL mode the failed first attempt at /up is followed by a retry at /down, and that
        // reply is returned.
        HttpResponse degraded = RequestExecutor.requestWithDefaultProtocol(new Request(HttpRequest.RequestMode.NORMAL, 8000));
        assertEquals("{\"code\":1}", new String(degraded.body, StandardCharsets.UTF_8));
        assertEquals(List.of("/up?null", "/down?null"), hits);
        // SINGLE mode makes one attempt and throws bq instead of retrying, adding a single hit to
        // make three.
        assertThrows(bq.class, () -> RequestExecutor.requestWithDefaultProtocol(new Request(HttpRequest.RequestMode.SINGLE, 8000)));
        assertEquals(3, hits.size());

        // Once the server's host is blocked, the first attempt is skipped and the request goes
        // straight to /down, adding one hit.
        AppConfig.blockedHosts.add("127.0.0.1");
        RequestExecutor.requestWithDefaultProtocol(new Request(HttpRequest.RequestMode.NORMAL, 8000));
        assertEquals("/down?null", hits.get(3));
        assertEquals(4, hits.size());

        // With a 5000 ms default, FIX keeps its own 8000, NORMAL is held to min(8000, 5000) =
        // 5000, and a smaller 3000 is kept. computeTimeout, started 2500 ms ago, is expected to
        // give 1000 rather than the 500 ms left of 3000.
        AppConfig.defaultTimeout = 5000;
        assertEquals(8000, RequestExecutor.getTimeout(new Request(HttpRequest.RequestMode.FIX, 8000), true));
        assertEquals(5000, RequestExecutor.getTimeout(new Request(HttpRequest.RequestMode.NORMAL, 8000), true));
        assertEquals(3000, RequestExecutor.getTimeout(new Request(HttpRequest.RequestMode.NORMAL, 3000), true));
        assertEquals(1000, RequestExecutor.computeTimeout(new Request(HttpRequest.RequestMode.NORMAL, 3000), android.os.SystemClock.elapsedRealtime() - 2500));
        // Puts the static default back so later tests see 20000.
        AppConfig.defaultTimeout = 20000;
    }
}
