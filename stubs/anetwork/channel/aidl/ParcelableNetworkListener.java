// Stand-in for the network SDK class of this name, written from this project's callers.
package anetwork.channel.aidl;

import android.os.RemoteException;

/** Receives a request's events. */
public interface ParcelableNetworkListener {
    /** Flags; 8 asks for the body as one stream. */
    int getListenerState() throws RemoteException;

    void onDataReceived(DefaultProgressEvent event) throws RemoteException;

    void onInputStreamGet(ParcelableInputStream stream) throws RemoteException;

    void onResponseCode(int code, ParcelableHeader header) throws RemoteException;

    void onFinished(DefaultFinishEvent event) throws RemoteException;
}
