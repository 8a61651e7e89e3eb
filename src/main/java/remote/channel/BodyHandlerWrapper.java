/*
 * Adapts a ReadableBody to the ParcelableBodyHandler binder stub so a remote side can poll for
 * completion and pull bytes. Each call forwards to the wrapped body, and a null body acts as an
 * already finished, empty one.
 */
package remote.channel;

import android.os.RemoteException;

import handler.ParcelableBodyHandler;

import app.network.api.ReadableBody;

public class BodyHandlerWrapper extends ParcelableBodyHandler.Stub {
    public static final String TAG = "anet.ParcelableBodyHandlerWrapper";
    public ReadableBody handler;

    public BodyHandlerWrapper(ReadableBody handler) {
        this.handler = handler;
    }

    @Override
    public boolean isFinished() throws RemoteException {
        return handler != null ? handler.isEndOfStream() : true;
    }

    @Override
    public int read(byte[] b) throws RemoteException {
        return handler != null ? handler.read(b) : 0;
    }

    @Override
    public String toString() {
        return super.toString() + " handle:" + handler;
    }
}
