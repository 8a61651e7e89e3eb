package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
    String getDeviceId() throws RemoteException;

    String getDeviceIdForPackage(String str) throws RemoteException;

    String getOaid() throws RemoteException;

    String getOaidForPackage(String str) throws RemoteException;

    boolean isSupported() throws RemoteException;

    boolean isSupportedForPackage(String str) throws RemoteException;

    /**
     * Server side: a service subclasses Stub and implements the six methods; onTransact unpacks
     * each call by its code.
     */
    public static abstract class Stub extends Binder implements DeviceIdService {
        /**
         * The codes do not follow declaration order; Proxy passes the same numbers as literals, so
         * both sides must change together.
         */
        public static final int TRANSACTION_getDeviceId = 1;
        public static final int TRANSACTION_getDeviceIdForPackage = 5;
        public static final int TRANSACTION_getOaid = 2;
        public static final int TRANSACTION_getOaidForPackage = 4;
        public static final int TRANSACTION_isSupported = 3;
        public static final int TRANSACTION_isSupportedForPackage = 6;
        /**
         * Proxy writes this token and Stub checks it; a mismatch makes enforceInterface reject the
         * call.
         */
        public static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and otherwise a Proxy that marshals each call.
         */
        public static DeviceIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof DeviceIdService)) {
                return new Proxy(iBinder);
            }
            return (DeviceIdService) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String interfaceDescriptor;
            boolean isSupportedForPackage;
            String deviceIdForPackage;
            String oaidForPackage;
            boolean isSupported;
            // This code is answered with the descriptor alone, before the switch and without the
            // enforceInterface check the other codes make.
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            switch (i) {
                case 1:
                    // Every case checks the token first, then writes the no-exception marker
                    // before the result, which is the order Proxy reads them back in.
                    parcel.enforceInterface(DESCRIPTOR);
                    interfaceDescriptor = getDeviceId();
                    parcel2.writeNoException();
                    parcel2.writeString(interfaceDescriptor);
                    return true;
                case 2:
                    parcel.enforceInterface(DESCRIPTOR);
                    interfaceDescriptor = getOaid();
                    parcel2.writeNoException();
                    parcel2.writeString(interfaceDescriptor);
                    return true;
                case 3:
                    parcel.enforceInterface(DESCRIPTOR);
                    isSupported = isSupported();
                    parcel2.writeNoException();
                    // Booleans travel as int 1 or 0; Proxy treats any non-zero value as true.
                    parcel2.writeInt(isSupported ? 1 : 0);
                    return true;
                case 4:
                    parcel.enforceInterface(DESCRIPTOR);
                    oaidForPackage = getOaidForPackage(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeString(oaidForPackage);
                    return true;
                case 5:
                    parcel.enforceInterface(DESCRIPTOR);
                    deviceIdForPackage = getDeviceIdForPackage(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeString(deviceIdForPackage);
                    return true;
                case 6:
                    parcel.enforceInterface(DESCRIPTOR);
                    isSupportedForPackage = isSupportedForPackage(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeInt(isSupportedForPackage ? 1 : 0);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        public static class Proxy implements DeviceIdService {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // deviceid.DeviceIdService
            public String getDeviceId() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token written first is what enforceInterface checks on the Stub side; a
                    // call without it is rejected.
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(1, obtain, obtain2, 0);
                    // readException must come before the result, so an exception sent by the
                    // service is rethrown here instead of being read as data.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // deviceid.DeviceIdService
            public String getOaid() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // deviceid.DeviceIdService
            public boolean isSupported() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // deviceid.DeviceIdService
            public String getDeviceIdForPackage(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The argument follows the token, matching the readString after
                    // enforceInterface in onTransact.
                    obtain.writeString(str);
                    this.remote.transact(5, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // deviceid.DeviceIdService
            public String getOaidForPackage(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    this.remote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // deviceid.DeviceIdService
            public boolean isSupportedForPackage(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    this.remote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                // Proxy hands out the remote binder, unlike Stub, which returns itself.
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }
    }
}
