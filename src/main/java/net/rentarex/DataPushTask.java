/*
 * Delivers one received body chunk of a request to a remote network listener when run. Depending
 * on Repeater.isIgnoreBody, the chunk goes either as a standalone progress event or into a
 * ParcelableInputStream stored on the request, which the first chunk's task creates and passes to
 * the listener.
 */
package net.rentarex;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultProgressEvent;

import remote.channel.ParcelableInputStream;

public class DataPushTask implements Runnable {
    public final Repeater request;
    public final int eventType;
    public final ByteArray chunk;
    public final int position;
    public final anetwork.channel.aidl.ParcelableNetworkListener callback;

    public DataPushTask(Repeater request, int eventType, ByteArray chunk, int position, anetwork.channel.aidl.ParcelableNetworkListener callback) {
        this.request = request;
        this.eventType = eventType;
        this.chunk = chunk;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void run() {
        // When the flag is false, each chunk becomes its own event carrying its length, position
        // and buffer, and a RemoteException from the listener is swallowed.
        if (!Repeater.isIgnoreBody(request)) {
            DefaultProgressEvent event = new DefaultProgressEvent(eventType, chunk.getDataLength(), position, chunk.getBuffer());
            try {
                callback.onDataReceived(event);
            } catch (RemoteException ignored) {
            }
        } else {
            // Body is delivered through a stream that is created on the first chunk
            try {
                // The stream is stored on the request before it is initialized so later getStream
                // calls return it, and the listener receives it only after the first chunk is
                // added.
                if (Repeater.getStream(request) == null) {
                    ParcelableInputStream stream = new ParcelableInputStream();
                    Repeater.setStream(request, stream);
                    Repeater.getStream(request).initialize(Repeater.getContext(request), position);
                    Repeater.getStream(request).addBuffer(chunk);

                    callback.onInputStreamGet(Repeater.getStream(request));
                } else {
                    Repeater.getStream(request).addBuffer(chunk);
                }
            } catch (Exception ignored) {
                // Any failure closes the stream if one was stored, and a close error is ignored.
                if (Repeater.getStream(request) != null) {
                    try {
                        Repeater.getStream(request).close();
                    } catch (RemoteException ignored2) {
                    }
                }
            }
        }
    }
}
