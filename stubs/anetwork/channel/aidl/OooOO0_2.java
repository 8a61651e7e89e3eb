// Stand-in for the network SDK class of this name, written from this project's callers.
package anetwork.channel.aidl;

import android.os.RemoteException;

/** Receives a request's events. */
public interface OooOO0_2 {
    /** Flags; 8 asks for the body as one stream. */
    int o000Oo() throws RemoteException;

    void o0o0Oo(DefaultProgressEvent event) throws RemoteException;

    void o000OO(OooO_2 stream) throws RemoteException;

    void o0O0ooO(int code, ParcelableHeader header) throws RemoteException;

    void onFinished(DefaultFinishEvent event) throws RemoteException;
}
