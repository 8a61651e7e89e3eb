// Stand-in for the network SDK class of this name, written from this project's callers.
package anetwork.channel.aidl;

import android.os.RemoteException;

/** A running request that can be cancelled. */
public interface ParcelableFuture {
    boolean cancel(boolean mayInterrupt) throws RemoteException;
}
