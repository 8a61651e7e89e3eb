// Stand-in for the network SDK class of this name, written from this project's callers.
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.RemoteException;

/** A response body stream. */
public interface OooO_2 {
    int length() throws RemoteException;

    int available() throws RemoteException;

    void close() throws RemoteException;

    int read(byte[] b) throws RemoteException;

    int o00o000O(byte[] b, int off, int len) throws RemoteException;

    int readByte() throws RemoteException;

    /** Skips up to n bytes. */
    long OooO00o(int n) throws RemoteException;

    abstract class OooO00o_2 extends Binder implements OooO_2 {
    }
}
