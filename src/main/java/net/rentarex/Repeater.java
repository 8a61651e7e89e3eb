/*
 * Forwards response callbacks to a remote listener by wrapping each event in a task. dispatch runs
 * the task on the calling thread when the request config allows retry; otherwise it queues the
 * task on ExecutorPool keyed by the log tag, so events for one tag keep their order. After
 * onFinish the listener is dropped and later events are discarded. Static accessors read and set
 * the repeater's fields from outside.
 */
package net.rentarex;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableNetworkListener;

import java.util.List;
import java.util.Map;

import net.melsatia.ResponseListener;
import remote.channel.ParcelableInputStream;

public class Repeater implements ResponseListener {
    public ParcelableNetworkListener remoteListener;
    public ParcelableInputStream stream = null;
    /**
     * Set once in the constructor when the listener state has bit value 8 set; a RemoteException
     * while reading that state leaves it false.
     */
    public boolean ignoreBody = false;
    public RequestConfig context;

    public String logTag;

    public Repeater(ParcelableNetworkListener callback, RequestConfig context) {
        this.remoteListener = callback;
        this.context = context;

        if (this.remoteListener != null) {
            try {
                int n = this.remoteListener.getListenerState();
                if ((n & 8) != 0) {
                    this.ignoreBody = true;
                }
            } catch (RemoteException ignored) {
            }
        }
    }

    @Override
    public void onFinish(DefaultFinishEvent finish) {

        if (ALog.isPrintLog(2)) {
            ALog.i("anet.Repeater", "[onFinish] ", logTag);
        }

        if (this.remoteListener != null) {
            // The task captures the listener before the field is cleared below, so the finish
            // event is still delivered.
            FinishTask task = new FinishTask(this, finish, remoteListener);
            RequestStatistic opt = finish.requestStatistic;
            if (opt != null) {
                // Records the dispatch time on the statistics when they are present.
                opt.rspCbDispatch = System.currentTimeMillis();
            }
            this.dispatch(task);
        }
        // Cleared even when there is no listener, so any later data or response event finds null
        // and is dropped.
        this.remoteListener = null;
    }

    @Override
    public void onDataReceived(int length, int offset, ByteArray bytes) {
        ParcelableNetworkListener listener = this.remoteListener;
        if (listener != null) {
            DataPushTask task = new DataPushTask(this, length, bytes, offset, remoteListener);
            this.dispatch(task);
        }
    }

    public final void dispatch(Runnable task) {

        // When isAllowRetry is true the task runs inline on the caller's thread; otherwise it
        // moves to a pool thread.
        if (this.context.isAllowRetry()) {
            task.run();
        } else {
            String source = logTag;
            // Without a tag it falls back to this object's hash, so an untagged repeater still
            // maps to a fixed executor.
            int sourceCode = source != null ? source.hashCode() : Repeater.this.hashCode();
            ExecutorPool.execute(sourceCode, task);
        }
    }

    @Override
    public void onResponseCode(final int responseCode, final Map<String, List<String>> headers) {

        if (ALog.isPrintLog(2)) {
            ALog.i("anet.Repeater", "[onResponseCode]", this.logTag);
        }
        ParcelableNetworkListener listener = this.remoteListener;
        if (listener != null) {
            ResponseRunnable task = new ResponseRunnable(this, listener, responseCode, headers);
            this.dispatch(task);
        }
    }

    public static String getLogTag(Repeater repeater) {
        return repeater.logTag;
    }

    /**
     * Returns the stream just assigned.
     */
    public static ParcelableInputStream setStream(Repeater repeater, ParcelableInputStream stream) {
        return repeater.stream = stream;
    }

    public static boolean isIgnoreBody(Repeater repeater) {
        return repeater.ignoreBody;
    }

    public static ParcelableInputStream getStream(Repeater repeater) {
        return repeater.stream;
    }

    public static RequestConfig getContext(Repeater context) {
        return context.context;
    }

    public void setLogTag(final String tag) {
        this.logTag = tag;
    }
}
