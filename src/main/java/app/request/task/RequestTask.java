/*
 * Sends one configured request on a worker thread and reports it to a ResponseListener as a
 * response code, body chunks and one finish event. start schedules the timer and submits the work.
 * Executor.execute builds the URL, tries the cache and opens the connection through open. On a
 * redirect or a retryable IOException it calls a fresh Executor recursively on the same thread.
 * RequestContext holds the state they all share: the config, the listener, the cancel and timeout
 * flags, the live connection and the futures that cancelRequest stops, with finish as the single
 * exit that records the statistic and notifies the listener.
 */
package app.request.task;

import anet.channel.bytes.ByteArray;
import anet.channel.request.BodyEntry;
import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;
import anet.channel.util.HttpUrl;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.dralafen.Cache;
import net.dralafen.CacheManager;
import net.dralafen.DateUtils;
import net.melsatia.RequestSender;
import net.melsatia.ResponseListener;
import net.rentarex.RequestConfig;

/**
 * Runs one request over HttpURLConnection: a fresh cached GET answers at once; otherwise failed
 * attempts are retried while the config allows, redirects are followed through the config, and the
 * whole request ends with -202 after the config's total timeout.
 */
public class RequestTask {
    public static final String TAG = "anet.UnifiedRequestTask";
    /**
     * Shared by every RequestTask; a cached pool reuses idle threads and starts new ones as
     * needed, so concurrent requests do not queue behind each other.
     */
    public static final ExecutorService workers = Executors.newCachedThreadPool();
    /**
     * One thread runs the timeout tasks of all requests.
     */
    public static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    public final RequestContext context;

    public RequestTask(RequestConfig config, ResponseListener listener) {
        context = new RequestContext(config, listener);
    }

    public Future<?> start() {
        context.runner = new RequestStarter(this);
        // The timer is scheduled before the worker is submitted, so context.timeout is already set
        // when the worker's finish tries to cancel it.
        context.timeout = timer.schedule(new RequestTimeoutTask(this), context.request.getTotalTimeout(), TimeUnit.MILLISECONDS);
        // running is the Future that execute returns on its paths and that cancelRequest
        // interrupts.
        context.running = workers.submit(new DelegatingTask(this));
        return context.running;
    }

    /**
     * Per-request state shared by start, every Executor attempt and cancelRequest.
     */
    public class RequestContext {
        public final RequestConfig request;
        public final ResponseListener listener;
        public final String logTag;
        /**
         * Checked by finish and by the IOException handler; when either flag is true they report
         * nothing.
         */
        public final AtomicBoolean timedOut = new AtomicBoolean(false);
        public final AtomicBoolean canceled = new AtomicBoolean(false);
        public volatile Runnable runner;
        public volatile Future<?> running;
        public volatile Future<?> timeout;
        /**
         * The connection of the current attempt, kept so cancelRequest can disconnect it; a retry
         * or redirect overwrites it with the new attempt's connection.
         */
        public volatile HttpURLConnection connection;

        public RequestContext(RequestConfig request, ResponseListener listener) {
            this.request = request;
            this.listener = listener;
            this.logTag = request.seqNo;
        }

        public void cancelRequest() {
            // The flag is set first, so the IOException that the disconnect below causes in a
            // blocked read is swallowed rather than retried or reported.
            canceled.set(true);
            if (timeout != null) {
                timeout.cancel(false);
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (running != null) {
                // true interrupts the worker thread if it is still running the attempt.
                running.cancel(true);
            }
        }

        /**
         * Reports the end once; a request that was cancelled or timed out reports nothing more.
         */
        public void finish(int code, String msg, Request request) {
            RequestStatistic rs = this.request.statistic;
            // compareAndSet lets only the first caller report; any later call returns here.
            if (canceled.get() || timedOut.get() || !rs.isDone.compareAndSet(false, true)) {
                return;
            }
            if (timeout != null) {
                timeout.cancel(false);
            }
            rs.statusCode = code;
            // The statistic falls back to ErrorConstant's text for the code when msg is null,
            // while the finish event gets msg as passed.
            rs.msg = msg != null ? msg : ErrorConstant.getErrMsg(code);
            rs.rspEnd = System.currentTimeMillis();
            listener.onFinish(new DefaultFinishEvent(code, msg, request));
        }
    }

    public class Executor implements RequestSender.RequestTask {
        /**
         * Attempt number: a retry builds the next Executor with index + 1, while a redirect keeps
         * the same index.
         */
        public final int index;
        public final Request request;
        public final ResponseListener listener;

        public Executor(int index, Request request, ResponseListener listener) {
            this.index = index;
            this.request = request;
            this.listener = listener;
        }

        @Override
        public Request getRequest() {
            return request;
        }

        @Override
        public ResponseListener getListener() {
            return listener;
        }

        /**
         * Runs the attempt on this thread; the Future is the request's own.
         */
        @Override
        public Future execute(Request request, ResponseListener listener) {
            // Uses the request and listener passed in, not the fields; the recursive calls pass
            // config.getRequest() for both.
            RequestConfig config = context.request;
            HttpURLConnection conn = null;
            try {
                String query = encode(request.getParams(), request.getCharset());
                String url = request.getUrlString();
                if (!query.isEmpty() && (request.getBody() != null || !"POST".equals(request.getMethod()))) {
                    url += (url.indexOf('?') < 0 ? "?" : "&") + query;
                }
                // Only GET consults the cache, keyed by the full URL including the query, so
                // different params make different entries.
                Cache cache = "GET".equals(request.getMethod()) ? CacheManager.findCache(url, request.getHeaders()) : null;
                Cache.CacheEntry cached = cache != null ? cache.get(url) : null;
                // A fresh hit never opens a connection: the stored headers and the whole body go
                // out as chunk 0, with total equal to its length, then finish(200).
                if (cached != null && cached.isFresh()) {
                    listener.onResponseCode(200, cached.headers);
                    listener.onDataReceived(0, cached.data.length, ByteArray.wrap(cached.data, cached.data.length));
                    context.finish(200, null, request);
                    return context.running;
                }
                conn = open(request, url, query);
                // Stored before the blocking getResponseCode, so a cancel during the wait can
                // disconnect it.
                context.connection = conn;
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                // open turns off HttpURLConnection's own redirect following, so redirects are
                // handled here. A 3xx without Location, with redirects disabled, or whose target
                // HttpUrl.parse rejects falls through and is delivered like any other response.
                if (code >= 300 && code < 400 && location != null && request.isRedirectEnable()) {
                    HttpUrl target = HttpUrl.parse(new URL(conn.getURL(), location).toString());
                    if (target != null) {
                        conn.disconnect();
                        // The config takes the new target and getRequest supplies the request for
                        // it; the new attempt runs synchronously, and its Future is this call's
                        // result.
                        config.redirect(target);
                        return new Executor(index, config.getRequest(), listener).execute(config.getRequest(), listener);
                    }
                }
                Map<String, List<String>> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                    // HttpURLConnection lists the status line under a null key; it is left out of
                    // the headers given to the listener and to the cache parser.
                    if (e.getKey() != null) {
                        headers.put(e.getKey(), e.getValue());
                    }
                }
                listener.onResponseCode(code, headers);
                // Body bytes are copied only when a cache was found and the status is 200, since
                // the cache entry needs the whole body.
                ByteArrayOutputStream copy = cache != null && code == 200 ? new ByteArrayOutputStream() : null;
                // For 4xx and 5xx the body comes from the error stream, because getInputStream
                // throws there; a null error stream skips the loop.
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                // -1 when the server gives no length, passed to the listener unchanged.
                int total = conn.getContentLength();
                int chunk = 0;
                while (in != null) {
                    // Each chunk is handed on, so every read gets a new 8192-byte buffer;
                    // setDataLength marks how much of it holds data.
                    ByteArray buf = ByteArray.create(8192);
                    int n = in.read(buf.getBuffer());
                    if (n < 0) {
                        break;
                    }
                    buf.setDataLength(n);
                    if (copy != null) {
                        copy.write(buf.getBuffer(), 0, n);
                    }
                    listener.onDataReceived(chunk++, total, buf);
                }
                if (copy != null) {
                    // When parseCacheHeaders yields no entry, nothing is stored.
                    Cache.CacheEntry entry = DateUtils.parseCacheHeaders(headers);
                    if (entry != null) {
                        entry.data = copy.toByteArray();
                        cache.put(url, entry);
                    }
                }
                // Any status reaches finish here, 4xx and 5xx included; only an IOException counts
                // as a failure.
                context.finish(code, null, request);
            } catch (IOException e) {
                // Once the request was cancelled or timed out, the exception is neither retried
                // nor reported.
                if (context.canceled.get() || context.timedOut.get()) {
                    return context.running;
                }
                if (config.canRetry()) {
                    // retryTimes + 1 is the number of the retry about to start; with retryTimes 0
                    // the log says 1.
                    ALog.w(TAG, "retry", context.logTag, "times", config.retryTimes + 1, e);
                    config.incrementRetryTimes();
                    // The retry rebuilds the URL from config.getRequest() and goes through the
                    // cache check again.
                    return new Executor(index + 1, config.getRequest(), listener).execute(config.getRequest(), listener);
                }
                // Out of retries: the exception text becomes the finish message, under
                // ERROR_IO_EXCEPTION.
                context.finish(ErrorConstant.ERROR_IO_EXCEPTION, e.toString(), request);
            } finally {
                // Runs only after any recursive retry or redirect has returned, so each frame
                // releases its own connection.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return context.running;
        }

        public HttpURLConnection open(Request request, String url, String query) throws IOException {
            BodyEntry body = request.getBody();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(request.getConnectTimeout());
            conn.setReadTimeout(request.getReadTimeout());
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            // && binds tighter: output is written when there is a body, or for a POST with a
            // non-empty query.
            if (body != null || "POST".equals(request.getMethod()) && !query.isEmpty()) {
                conn.setDoOutput(true);
                String type = body != null ? body.getContentType() : "application/x-www-form-urlencoded";
                // A Content-Type from the request headers wins; a body with a null type sends
                // none.
                if (type != null && conn.getRequestProperty("Content-Type") == null) {
                    conn.setRequestProperty("Content-Type", type);
                }
                // getOutputStream connects, and the try closes the stream; an IOException here
                // reaches execute's retry handling.
                try (OutputStream out = conn.getOutputStream()) {
                    if (body != null) {
                        body.writeTo(out);
                    } else {
                        out.write(query.getBytes(request.getCharset()));
                    }
                }
            }
            return conn;
        }
    }

    /**
     * Joins each pair as key=value with '&' in the map's iteration order, both sides URL-encoded
     * in charset; null params give "", which execute treats as no query. A charset the platform
     * lacks throws UnsupportedEncodingException, which is an IOException.
     */
    public static String encode(Map<String, String> params, String charset) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getKey(), charset)).append('=').append(URLEncoder.encode(p.getValue(), charset));
            }
        }
        return sb.toString();
    }
}
