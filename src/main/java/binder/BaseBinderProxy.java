/*
 * Wraps a remote binder: obtainData starts a parcel with the descriptor, the caller writes the
 * arguments, and transact sends it one-way and recycles it.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The calling side of an interface: one-way calls led by the interface token. */
public class BaseBinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public BaseBinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public final Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the call without waiting for a reply. */
    public final void transact(int code, Parcel data) throws RemoteException {
        try {
            // FLAG_ONEWAY with a null reply makes the call return at once, with no reply parcel
            // and no result from the remote side.
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // The parcel is recycled even when the send throws, so it must not be touched after
            // transact.
            data.recycle();
        }
    }
}
