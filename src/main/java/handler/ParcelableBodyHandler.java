/*
 * Two calls, isFinished and read, that may each throw RemoteException; Stub adds nothing beyond
 * Binder.
 */
package handler;

import android.os.Binder;
import android.os.RemoteException;

/**
 * A request body handed across a binder.
 */
public interface ParcelableBodyHandler {
    boolean isFinished() throws RemoteException;

    int read(byte[] buffer) throws RemoteException;

    abstract class Stub extends Binder implements ParcelableBodyHandler {
    }
}
