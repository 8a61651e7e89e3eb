// Stand-in for the network SDK class of this name, written from this project's callers.
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.RemoteException;

/** A response body stream. */
public interface ParcelableInputStream {
    int length() throws RemoteException;

    int available() throws RemoteException;

    void close() throws RemoteException;

    int read(byte[] b) throws RemoteException;

    int readBytes(byte[] b, int off, int len) throws RemoteException;

    int readByte() throws RemoteException;

    /** Skips up to n bytes. */
    long skip(int n) throws RemoteException;

    abstract class Stub extends Binder implements ParcelableInputStream {
    }
}
