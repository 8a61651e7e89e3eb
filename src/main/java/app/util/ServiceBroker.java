/*
 * A binder interface with a single call, getService, which passes a request and a callback; Stub
 * attaches itself under the descriptor so a binder in this process can be found again by that
 * descriptor.
 */
package app.util;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.GetServiceRequest;

/** The broker service a client binds first; it hands out the service the client asks for. */
public interface ServiceBroker extends IInterface {

    void getService(GmsCallback callback, GetServiceRequest request) throws RemoteException;

    abstract class Stub extends Binder implements ServiceBroker {
        public static final String DESCRIPTOR = "com.google.android.gms.common.internal.IGmsServiceBroker";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The broker behind a binder of this process, or null. */
        public static ServiceBroker asInterface(IBinder binder) {
            // Only a local implementation is looked up, so a binder from another process, or one
            // attached under a different descriptor, gives null rather than a proxy.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ServiceBroker ? (ServiceBroker) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
