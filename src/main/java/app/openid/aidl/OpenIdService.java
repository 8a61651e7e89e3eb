/*
 * Defines a Binder interface with a client-side Proxy that sends a three-string identifier request
 * across processes. Stub.asInterface returns the local implementation when the binder belongs to
 * the same process. Otherwise it wraps the binder in a Proxy. The Proxy's getIdentifier writes the
 * interface token and the arguments, transacts, rethrows any remote exception and then reads back
 * one string.
 */
package app.openid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for the OpenID service.
 */
public interface OpenIdService extends IInterface {

    abstract class Stub extends Binder implements OpenIdService {

        private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";

        public static OpenIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check prevents casting a local interface registered under this
            // descriptor that does not implement OpenIdService.
            if (iface != null && iface instanceof OpenIdService) {
                return (OpenIdService) iface;
            }

            return new Proxy(binder);
        }

        public static class Proxy implements OpenIdService {

            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getIdentifier(String appId, String appSignature, String appName) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();

                try {
                    // The service side checks this token and reads the three strings in this same
                    // order.
                    dataIn.writeInterfaceToken(DESCRIPTOR);
                    dataIn.writeString(appId);
                    dataIn.writeString(appSignature);
                    dataIn.writeString(appName);

                    // Transaction code 1 selects the call, and flags 0 make it a blocking call
                    // rather than a one-way call.
                    remote.transact(1, dataIn, dataOut, 0);
                    // Throws here if the remote side reported an exception, before any result is
                    // read.
                    dataOut.readException();

                    return dataOut.readString();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }
        }
    }
}
