/*
 * read resolves the service, binds it, waits up to five seconds for its binder, makes one
 * identifier call through the generated proxy and unbinds before returning; every failure gives
 * null instead of throwing.
 */
package idstore;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.RemoteException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.openid.aidl.OpenIdService;

/**
 * Reads the device's ids from the installed service of the open-id interface: the service that
 * answers an intent named by the interface's descriptor. A read binds the service and waits for
 * it, so it must not run on the main thread.
 */
public final class IdStore {
    private static final String ACTION = "com.heytap.openid.IOpenID";
    /**
     * The longest wait for onServiceConnected; once it passes, read gives up and returns null.
     */
    private static final long BIND_TIMEOUT_SECONDS = 5;

    /**
     * Holds the shared instance; IdStore has no fields, so any instance behaves the same.
     */
    public static final class Holder {
        public static final IdStore INSTANCE = new IdStore();
    }

    private static Intent serviceIntent(Context context) {
        // When several apps answer the action, only the first match is used.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(ACTION), 0);
        if (services == null || services.isEmpty()) {
            return null;
        }
        // An explicit class is set because bindService needs an explicit intent on current Android
        // versions.
        return new Intent(ACTION).setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
    }

    public boolean isSupported(Context context) {
        return serviceIntent(context) != null;
    }

    /** The id of this type (GUID, OUID, AUID, DUID) for the calling app; null when there is none. */
    public String read(Context context, String type) {
        Intent intent = serviceIntent(context);
        if (intent == null) {
            return null;
        }
        // The queue hands the binder from the connection callback, which runs on the main thread,
        // to this waiting thread; offer never blocks.
        LinkedBlockingQueue<IBinder> bound = new LinkedBlockingQueue<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // A false return skips the wait and the finally block.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        try {
            // poll returns null on timeout, for example when the service takes more than five
            // seconds to connect.
            IBinder binder = bound.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                return null;
            }
            return new OpenIdService.Stub.Proxy(binder).getIdentifier(context.getPackageName(), signatureHash(context), type);
        } catch (InterruptedException | RemoteException e) {
            return null;
        } finally {
            // Unbinding runs on every path after a successful bind, including a timeout and a
            // remote failure.
            context.unbindService(connection);
        }
    }

    /** SHA-1 of the app's first signing certificate, in hex; empty when it has none. */
    private static String signatureHash(Context context) {
        try {
            // GET_SIGNATURES fills in the signing certificates; only the first one is hashed.
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, so the result is 40 characters
            // long.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // Failures fall back to the same empty string as a missing signature.
            return "";
        }
    }
}
