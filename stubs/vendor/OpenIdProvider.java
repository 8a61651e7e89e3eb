// Stand-in for the vendor open-id service a device runs (transaction 1 of OpenIdService); written from this project's callers.
package vendor;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers getIdentifier(appId, signature, type): the device-wide ids (GUID, OUID, DUID) are the
 * same for every app, AUID is per app; an unknown type gives null.
 */
public final class OpenIdProvider extends Binder {
    public static final String DESCRIPTOR = "com.heytap.openid.IOpenID";

    private final Map<String, String> ids = new ConcurrentHashMap<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        String appId = data.readString();
        data.readString();
        String type = data.readString();
        String key;
        switch (String.valueOf(type)) {
            case "GUID":
            case "OUID":
            case "DUID":
                key = type;
                break;
            case "AUID":
                key = type + ":" + appId;
                break;
            default:
                key = null;
        }
        reply.writeNoException();
        reply.writeString(key == null ? null : ids.computeIfAbsent(key, k -> UUID.randomUUID().toString()));
        return true;
    }
}
