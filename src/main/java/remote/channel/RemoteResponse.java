/*
 * Bridges network listener callbacks to the Connection binder interface. onResponse, onRedirect
 * and onData store the status, headers, statistics and body stream, and each getter that needs
 * them blocks on a CountDownLatch until the matching callback has fired. statusLatch is released
 * by onRedirect or onResponse, and streamLatch by onData or onResponse, which also marks the end
 * of the stream. A wait longer than the request's total timeout plus one second cancels the
 * attached future and fails with RemoteException.
 */
package remote.channel;

import android.os.RemoteException;

import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableFuture;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.rentarex.RequestConfig;

import app.network.api.Callbacks;
import app.network.api.Listeners;

import stats.RequestStats;

public class RemoteResponse extends Connection.Stub implements Listeners.ResponseListener, Listeners.DataListener, Listeners.RedirectListener {
    public Map<String, List<String>> headers;
    public int statusCode;
    public String statusMessage;
    public RequestStats body;
    public ParcelableInputStream stream;
    public ParcelableFuture future;
    public RequestConfig config;
    public CountDownLatch statusLatch = new CountDownLatch(1);
    public CountDownLatch streamLatch = new CountDownLatch(1);


    /**
     * Builds an already finished response for a bare status code: both latches are released at
     * once, so the getters return immediately with the code's error message.
     */
    public RemoteResponse(int statusCode) {
        this.statusCode = statusCode;
        statusMessage = ErrorConstant.getErrMsg(statusCode);
        statusLatch.countDown();
        streamLatch.countDown();
    }

    @Override
    public String getDesc() throws RemoteException {
        awaitLatch(statusLatch);
        return statusMessage;
    }

    @Override
    public void onData(anetwork.channel.aidl.ParcelableInputStream inputStream, Object context) {
        // The stream must be this package's ParcelableInputStream, since onResponse later calls
        // its markEnd.
        this.stream = (ParcelableInputStream) inputStream;
        streamLatch.countDown();
    }

    @Override
    public boolean onRedirect(int code, Map<String, List<String>> headers, Object context) {
        statusCode = code;
        this.statusMessage = ErrorConstant.getErrMsg(statusCode);
        this.headers = headers;
        statusLatch.countDown();
        return false;
    }

    @Override
    public void onResponse(Callbacks.ResponseMeta response, Object context) {
        statusCode = response.getCode();
        statusMessage = response.getMessage() != null ? response.getMessage() : ErrorConstant.getErrMsg(statusCode);
        body = response.getHeaders();
        // Ends the body so a reader waiting for more chunks sees end of stream rather than
        // blocking until its read timeout.
        if (this.stream != null) {
            this.stream.markEnd();
        }
        // Also releases the stream latch, so getInputStream returns even if onData never ran,
        // yielding null.
        streamLatch.countDown();
        statusLatch.countDown();
    }

    public final void awaitLatch(CountDownLatch latch) throws RemoteException {
        try {
            // Waits getTotalTimeout() plus 1000 ms. With no config the wait is 0 ms, so it
            // succeeds only if the latch is already released, as with the status-code constructor.
            if (!latch.await(config != null ? config.getTotalTimeout() + 1000 : 0, TimeUnit.MILLISECONDS)) {
                if (this.future != null) {
                    this.future.cancel(true);
                }
                throw createException("wait time out");
            }
        } catch (InterruptedException e) {
            throw createException("thread interrupt");
        }
    }

    public final RemoteException createException(String msg) {
        return new RemoteException(msg);
    }

    public void setFuture(ParcelableFuture future) {
        this.future = future;
    }

    @Override
    public Map<String, List<String>> getConnHeadFields() throws RemoteException {
        awaitLatch(statusLatch);
        return headers;
    }

    @Override
    public void cancel() throws RemoteException {
        if (future != null) {
            future.cancel(true);
        }
    }

    @Override
    public int getStatusCode() throws RemoteException {
        awaitLatch(statusLatch);
        return statusCode;
    }

    @Override
    public RequestStats getStatisticData() {
        // Does not wait, so this is null until onResponse has run.
        return body;
    }

    @Override
    public anetwork.channel.aidl.ParcelableInputStream getInputStream() throws RemoteException {
        awaitLatch(streamLatch);
        return stream;
    }

    /**
     * Normal constructor: the latches stay closed until callbacks arrive, and config supplies the
     * wait timeout.
     */
    public RemoteResponse(RequestConfig config) {
        this.config = config;
    }
}
