/*
 * Defines a binder interface for reading a device identifier, an OAID and a support flag, each
 * either overall or for a named package, with the Stub and Proxy that carry these calls between
 * processes. A caller turns an IBinder into a DeviceIdService with Stub.asInterface. For a binder
 * from another process that yields a Proxy, whose methods write the interface token and any
 * package name into a Parcel and send a transaction code. On the serving side, Stub.onTransact
 * checks the token, calls the matching abstract method, and writes a no-exception header followed
 * by the result. Both sides must agree on the codes, the descriptor and the order of values in
 * each Parcel.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
    String getDeviceId() throws RemoteException;

    String getDeviceIdForPackage(String packageName) throws RemoteException;

    String getOaid() throws RemoteException;

    String getOaidForPackage(String packageName) throws RemoteException;

    boolean isSupported() throws RemoteException;

    boolean isSupportedForPackage(String packageName) throws RemoteException;

    /**
     * Server-side base class: a subclass supplies the six methods and is handed out as the binder.
     */
    public static abstract class Stub extends Binder implements DeviceIdService {
        /** The codes do not follow declaration order. */
        public static final int TRANSACTION_getDeviceId = 1;
        /**
         * These are fixed wire values; a transact with code 5, for example, lands in the
         * getDeviceIdForPackage case of onTransact.
         */
        public static final int TRANSACTION_getDeviceIdForPackage = 5;
        public static final int TRANSACTION_getOaid = 2;
        public static final int TRANSACTION_getOaidForPackage = 4;
        public static final int TRANSACTION_isSupported = 3;
        public static final int TRANSACTION_isSupportedForPackage = 6;
        /**
         * Interface token written by every Proxy call and checked by enforceInterface in
         * onTransact.
         */
        public static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";

        /**
         * Registers this object for DESCRIPTOR, so queryLocalInterface on this binder returns it
         * and asInterface returns it without a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one implementing this interface is
         * registered, and otherwise a new Proxy.
         */
        public static DeviceIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Non-null only when the binder was created in this process and attached with the same
            // descriptor.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local == null || !(local instanceof DeviceIdService)) {
                return new Proxy(binder);
            }
            return (DeviceIdService) local;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Booleans travel as int 1 or 0, and strings may be null.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String id;
            boolean isSupportedForPackage;
            String deviceIdForPackage;
            String oaidForPackage;
            boolean isSupported;
            // Framework code that asks a binder for its descriptor; it is answered before the
            // switch and needs no interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_getDeviceId:
                    // enforceInterface throws SecurityException if the caller's token is not
                    // DESCRIPTOR, so the method is not reached.
                    data.enforceInterface(DESCRIPTOR);
                    id = getDeviceId();
                    // The no-exception header must come before the result, because Proxy reads it
                    // with readException first.
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
                case TRANSACTION_getOaid:
                    data.enforceInterface(DESCRIPTOR);
                    id = getOaid();
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
                case TRANSACTION_isSupported:
                    data.enforceInterface(DESCRIPTOR);
                    isSupported = isSupported();
                    reply.writeNoException();
                    reply.writeInt(isSupported ? 1 : 0);
                    return true;
                case TRANSACTION_getOaidForPackage:
                    data.enforceInterface(DESCRIPTOR);
                    // The package name is read right after the token, the order in which Proxy
                    // writes it.
                    oaidForPackage = getOaidForPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(oaidForPackage);
                    return true;
                case TRANSACTION_getDeviceIdForPackage:
                    data.enforceInterface(DESCRIPTOR);
                    deviceIdForPackage = getDeviceIdForPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(deviceIdForPackage);
                    return true;
                case TRANSACTION_isSupportedForPackage:
                    data.enforceInterface(DESCRIPTOR);
                    isSupportedForPackage = isSupportedForPackage(data.readString());
                    reply.writeNoException();
                    reply.writeInt(isSupportedForPackage ? 1 : 0);
                    return true;
                // Binder.onTransact returns false for codes it does not handle.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side for a binder in another process, which turns each method into one
         * synchronous transact on the remote binder.
         */
        public static class Proxy implements DeviceIdService {
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override // deviceid.DeviceIdService
            public String getDeviceId() throws RemoteException {
                // Both Parcels are taken from the pool and recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flags 0 make this a blocking call that waits for the reply.
                    this.remote.transact(Stub.TRANSACTION_getDeviceId, data, reply, 0);
                    // Rethrows an exception the server wrote into the reply; otherwise it consumes
                    // the header and leaves the string next.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // deviceid.DeviceIdService
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getOaid, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // deviceid.DeviceIdService
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_isSupported, data, reply, 0);
                    reply.readException();
                    // Reads the server's writeInt, so any non-zero value becomes true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // deviceid.DeviceIdService
            public String getDeviceIdForPackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Written after the token, as onTransact reads it.
                    data.writeString(packageName);
                    this.remote.transact(Stub.TRANSACTION_getDeviceIdForPackage, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // deviceid.DeviceIdService
            public String getOaidForPackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    this.remote.transact(Stub.TRANSACTION_getOaidForPackage, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // deviceid.DeviceIdService
            public boolean isSupportedForPackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    this.remote.transact(Stub.TRANSACTION_isSupportedForPackage, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                // Returns the remote binder passed to the constructor.
                return this.remote;
            }

            /**
             * The same descriptor this proxy writes as its token.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }
    }
}
