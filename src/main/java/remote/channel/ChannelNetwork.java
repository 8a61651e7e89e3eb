/*
 * Adapts the app's HttpRequest API to a channel pipeline. Each request is copied into a
 * ParcelableRequest, wrapped in a RequestConfig, and run by a RequestTask whose Repeater is built
 * around a Call. The Call is both the pipeline's listener and the Future the caller holds. execute
 * blocks on that future, send returns it, and prepare returns a Connection whose cancel hook is
 * the Call's cancel. The Call collects the status, headers and body as events arrive and completes
 * when the finish event comes.
 */
package remote.channel;

import android.content.Context;
import android.os.Handler;

import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableRequest;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import net.rentarex.Repeater;
import net.rentarex.RequestConfig;

import app.network.api.Header;
import app.network.api.HttpRequest;
import app.network.api.HttpResponse;
import app.network.api.KeyValue;
import app.network.api.Listeners;
import app.network.api.RequestExecutor;
import app.network.api.Result;
import app.request.task.RequestTask;

import stats.RequestStats;

/**
 * Runs requests through RequestConfig, Repeater and RequestTask. Listener calls go to the given
 * Handler, or run on the pipeline's thread when there is none.
 */
public class ChannelNetwork implements RequestExecutor {
    /**
     * The Android context. The Object context passed with each request is separate and is only
     * handed back to listeners.
     */
    public final Context context;
    /**
     * Copied into every RequestConfig built here; since it is not final, a change affects later
     * requests only.
     */
    public int mode;

    public ChannelNetwork(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public HttpResponse execute(HttpRequest request, Object context) {
        // No handler and no listener: execute wants only the completed response.
        Future<HttpResponse> future = send(request, context, null, null);
        try {
            // Blocks until the Call's onFinished completes the future.
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            future.cancel(true);
            Response response = new Response();
            response.statusCode = ErrorConstant.ERROR_REQUEST_CANCEL;
            response.reason = ErrorConstant.getErrMsg(response.statusCode);
            response.error = e;
            return response;
        }
    }

    @Override
    public Future<HttpResponse> send(HttpRequest request, Object context, Handler handler, Result listener) {
        // Unlike prepare, send does not catch an IllegalArgumentException from RequestConfig, so
        // it reaches the caller.
        return start(new RequestConfig(toParcelable(request), mode, false), context, handler, listener);
    }

    /**
     * A request the config refuses, such as one with an invalid url, gives a response that holds
     * only its error code.
     */
    @Override
    public Connection prepare(HttpRequest request, Object context) {
        RequestConfig config;
        try {
            config = new RequestConfig(toParcelable(request), mode, false);
        } catch (IllegalArgumentException e) {
            return new RemoteResponse(ErrorConstant.ERROR_PARAM_ILLEGAL);
        }
        // The RemoteResponse is both the Connection returned and the listener of its own request.
        RemoteResponse response = new RemoteResponse(config);
        // The method reference binds the Call returned by start, so cancelling the connection also
        // stops the pipeline's request.
        response.setFuture(start(config, context, null, response)::cancel);
        return response;
    }

    public Future<HttpResponse> start(RequestConfig config, Object context, Handler handler, Result listener) {
        // The Call is made first because the Repeater is built around it.
        Call call = new Call(context, handler, listener);
        Repeater repeater = new Repeater(call, config);
        // The request's sequence number tags the Repeater's log output.
        repeater.setLogTag(config.seqNo);
        // The task is stored on the Call before it starts, so Call.cancel can reach its context.
        call.task = new RequestTask(config, repeater);
        call.task.start();
        // Returned as soon as the task has started; the future completes when onFinished runs.
        return call;
    }

    /**
     * Copies the request field by field; bizId takes the referer and extProperties the query
     * params. Content-Type goes in first, so a Content-Type in the header list replaces it. For
     * repeated header or param names the last one wins, because both go into HashMaps.
     */
    public static ParcelableRequest toParcelable(HttpRequest request) {
        ParcelableRequest pr = new ParcelableRequest();
        pr.url = request.getUrlString();
        pr.method = request.getMethod();
        pr.charset = request.getCharset();
        pr.connectTimeout = request.getConnectTimeout();
        pr.readTimeout = request.getReadTimeout();
        pr.retryTime = request.getRetryTimes();
        pr.isRedirect = request.isRedirectEnabled();
        pr.bizId = request.getReferer();
        pr.bodyEntry = request.getBodyEntry();
        pr.extProperties = request.getQueryParams();
        pr.headers = new HashMap<>();
        if (request.getContentType() != null) {
            pr.headers.put("Content-Type", request.getContentType());
        }
        if (request.getHeaders() != null) {
            for (Header header : request.getHeaders()) {
                pr.headers.put(header.getName(), header.getValue());
            }
        }
        pr.params = new HashMap<>();
        if (request.getParams() != null) {
            for (KeyValue param : request.getParams()) {
                pr.params.put(param.getKey(), param.getValue());
            }
        }
        return pr;
    }

    /**
     * A plain holder filled by Call and by execute; fields stay null or 0 until something sets
     * them.
     */
    public static class Response implements HttpResponse {
        public int statusCode;
        public String reason;
        public RequestStats statistics;
        public Throwable error;
        public byte[] data;
        public Map<String, List<String>> headers;

        @Override
        public String getReason() {
            return reason;
        }

        @Override
        public RequestStats getStatistics() {
            return statistics;
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public Throwable getError() {
            return error;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public Map<String, List<String>> getHeaders() {
            return headers;
        }
    }

    /**
     * Receives the Repeater's events, hands them to the caller's listener and completes with the
     * whole response. A DataListener gets the body as one stream; otherwise it arrives in chunks. A
     * RedirectListener hears each status with its headers, a redirect that is not followed too.
     */
    public static class Call extends CompletableFuture<HttpResponse> implements ParcelableNetworkListener {
        public final Object context;
        public final Handler handler;
        public final Result listener;
        public final Response response = new Response();
        /**
         * Collects every chunk from onDataReceived, so onFinished can set the whole body as data
         * even when a ChunkListener also gets the chunks.
         */
        public final ByteArrayOutputStream body = new ByteArrayOutputStream();
        /**
         * Set by start before the task starts; cancel uses it to stop the request.
         */
        public RequestTask task;

        public Call(Object context, Handler handler, Result listener) {
            this.context = context;
            this.handler = handler;
            this.listener = listener;
        }

        /**
         * Runs on the handler's thread when one was given, otherwise at once on the calling
         * thread.
         */
        public void post(Runnable r) {
            if (handler != null) {
                handler.post(r);
            } else {
                r.run();
            }
        }

        @Override
        public int getListenerState() {
            // The value differs only for a DataListener; every other listener type reports 0.
            return listener instanceof Listeners.DataListener ? 8 : 0;
        }

        @Override
        public void onDataReceived(DefaultProgressEvent event) {
            // The bytes are written to the body before any listener hears of them, and whether or
            // not there is a ChunkListener.
            body.write(event.getData(), event.getOffset(), event.getSize());
            if (listener instanceof Listeners.ChunkListener) {
                post(() -> ((Listeners.ChunkListener) listener).onChunk(event, context));
            }
        }

        @Override
        public void onInputStreamGet(ParcelableInputStream stream) {
            if (listener instanceof Listeners.DataListener) {
                // Call does not read this stream, so the final response's data holds only what
                // onDataReceived wrote.
                post(() -> ((Listeners.DataListener) listener).onData(stream, context));
            }
        }

        @Override
        public void onResponseCode(int code, ParcelableHeader header) {
            // Each status overwrites the last, so after redirects the final one is kept, until
            // onFinished replaces it with the finish code.
            response.statusCode = code;
            response.headers = header.header;
            if (listener instanceof Listeners.RedirectListener) {
                post(() -> ((Listeners.RedirectListener) listener).onRedirect(code, header.header, context));
            }
        }

        @Override
        public void onFinished(DefaultFinishEvent event) {
            response.statusCode = event.getCode();
            // With no message, the reason is looked up from the code.
            response.reason = event.getMessage() != null ? event.getMessage() : ErrorConstant.getErrMsg(event.getCode());
            response.statistics = event.getHeaders();
            response.data = body.toByteArray();
            // Negative codes are failures and also get an Exception whose message is the reason;
            // zero and positive codes leave error null.
            if (event.getCode() < 0) {
                response.error = new Exception(response.reason);
            }
            if (listener instanceof Listeners.ResponseListener) {
                post(() -> ((Listeners.ResponseListener) listener).onResponse(event, context));
            }
            // The listener call is posted, but the future completes at once. With a handler, a
            // blocked execute can return before onResponse has run.
            complete(response);
        }

        @Override
        public boolean cancel(boolean mayInterrupt) {
            // Stops the running request, then cancels the future. The value returned is
            // CompletableFuture's, so it is false when the future had already completed.
            task.context.cancelRequest();
            return super.cancel(mayInterrupt);
        }
    }
}
