// Stand-in for the module-install service a device runs, and for the broker that hands it out;
// written from this project's callers (ModuleInstallServiceProxy and the callback stubs).
package com.google.android.gms.chimera.container.moduleinstall;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.util.GmsCallback;
import app.util.ServiceBroker;
import binder.BaseBinderStub;
import binder.ParcelHelper;

/**
 * Keeps which modules (features) it knows and which are installed. It answers the six
 * transactions: 1 availability, 2 install (with status updates to a listener, one step every
 * 100 ms on the main looper; the listener is kept until it is dropped), 3 install intent, 4 deferred
 * install, 5 uninstall, 6 drop a listener. Every reply is a one-way call on the caller's binder.
 */
public final class ModuleInstallService extends BaseBinderStub {
    public static final String DESCRIPTOR = "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService";
    private static final String CALLBACKS = "com.google.android.gms.common.moduleinstall.internal.IModuleInstallCallbacks";
    private static final String LISTENER = "com.google.android.gms.common.moduleinstall.internal.IModuleInstallStatusListener";
    private static final String STATUS_CALLBACK = "com.google.android.gms.common.api.internal.IStatusCallback";
    private static final int UNKNOWN_MODULE = 46000;
    private static final long MODULE_SIZE = 100;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> known = new HashMap<>();
    private final Set<String> installed = new HashSet<>();
    private final Set<String> deferred = new HashSet<>();
    private final Set<IBinder> listeners = new HashSet<>();
    private int sessions;

    public ModuleInstallService(Context context) {
        super(DESCRIPTOR);
        this.context = context;
    }

    /** Makes a module known at a version, installed or not. */
    public void addModule(String name, long version, boolean isInstalled) {
        known.put(name, version);
        if (isInstalled) {
            installed.add(name);
        }
    }

    public boolean isInstalled(String name) {
        return installed.contains(name);
    }

    public boolean isDeferred(String name) {
        return deferred.contains(name);
    }

    /** The broker a client binds first; it answers every request with this service. */
    public ServiceBroker.Stub broker() {
        return new ServiceBroker.Stub() {
            @Override
            public void getService(GmsCallback callback, GetServiceRequest request) {
                // Every request gets this service at once with code 0 and no extras bundle; the
                // request itself is never read, so which service or account the client asks for
                // makes no difference in this stub.
                callback.onPostInitComplete(0, ModuleInstallService.this, null);
            }
        };
    }

    private boolean allKnown(ApiFeatureRequest request) {
        for (Feature f : request.getApiFeatures()) {
            Long version = known.get(f.getName());
            if (version == null || version < f.getVersion()) {
                return false;
            }
        }
        return true;
    }

    private boolean allInstalled(ApiFeatureRequest request) {
        for (Feature f : request.getApiFeatures()) {
            if (!installed.contains(f.getName())) {
                return false;
            }
        }
        return allKnown(request);
    }

    private static void reply(IBinder to, String descriptor, int code, Parcelable... values) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            for (Parcelable value : values) {
                ParcelHelper.writeTypedObject(data, value);
            }
            to.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        IBinder callback = data.readStrongBinder();
        switch (code) {
            case 1: {
                ApiFeatureRequest request = ParcelHelper.readTypedObject(data, ApiFeatureRequest.CREATOR);
                int availability = allInstalled(request) ? 0 : allKnown(request) ? 1 : 2;
                reply(callback, CALLBACKS, 1, Status.RESULT_SUCCESS,
                        new ModuleAvailabilityResponse(availability == 0, availability));
                return true;
            }
            case 2: {
                ApiFeatureRequest request = ParcelHelper.readTypedObject(data, ApiFeatureRequest.CREATOR);
                IBinder listener = data.readStrongBinder();
                install(callback, request, listener);
                return true;
            }
            case 3: {
                ApiFeatureRequest request = ParcelHelper.readTypedObject(data, ApiFeatureRequest.CREATOR);
                PendingIntent intent = allInstalled(request) ? null : PendingIntent.getActivity(context, 0,
                        new Intent("com.google.android.gms.moduleinstall.INSTALL"), PendingIntent.FLAG_IMMUTABLE);
                reply(callback, CALLBACKS, 3, Status.RESULT_SUCCESS, new ModuleInstallIntentResponse(intent));
                return true;
            }
            case 4: {
                ApiFeatureRequest request = ParcelHelper.readTypedObject(data, ApiFeatureRequest.CREATOR);
                for (Feature f : request.getApiFeatures()) {
                    deferred.add(f.getName());
                }
                reply(callback, STATUS_CALLBACK, 1, Status.RESULT_SUCCESS);
                return true;
            }
            case 5: {
                ApiFeatureRequest request = ParcelHelper.readTypedObject(data, ApiFeatureRequest.CREATOR);
                for (Feature f : request.getApiFeatures()) {
                    installed.remove(f.getName());
                    deferred.remove(f.getName());
                }
                reply(callback, CALLBACKS, 4, Status.RESULT_SUCCESS);
                return true;
            }
            case 6: {
                boolean dropped = listeners.remove(data.readStrongBinder());
                reply(callback, STATUS_CALLBACK, 1, dropped ? Status.RESULT_SUCCESS : new Status(13, "listener not registered"));
                return true;
            }
            default:
                return false;
        }
    }

    private void install(IBinder callback, ApiFeatureRequest request, IBinder listener) throws RemoteException {
        if (!allKnown(request)) {
            reply(callback, CALLBACKS, 2, new Status(UNKNOWN_MODULE), null);
            return;
        }
        if (allInstalled(request)) {
            reply(callback, CALLBACKS, 2, Status.RESULT_SUCCESS, new ModuleInstallResponse(0, true));
            return;
        }
        int session = ++sessions;
        reply(callback, CALLBACKS, 2, Status.RESULT_SUCCESS, new ModuleInstallResponse(session, false));
        long total = MODULE_SIZE * request.getApiFeatures().size();
        if (listener != null) {
            listeners.add(listener);
        }
        // Nothing is downloaded here: after 100 ms the listener gets one downloading update at
        // half of a total fixed at 100 per feature (3 features give 150 of 300), and after 200 ms
        // the features are marked installed and a completed update follows, whereas the real
        // service reports sizes and timing from its actual downloads.
        handler.postDelayed(() -> update(listener, new ModuleInstallStatusUpdate(session, 2, total / 2, total, 0)), 100);
        handler.postDelayed(() -> {
            for (Feature f : request.getApiFeatures()) {
                installed.add(f.getName());
            }
            update(listener, new ModuleInstallStatusUpdate(session, 4, total, total, 0));
        }, 200);
    }

    private void update(IBinder listener, ModuleInstallStatusUpdate update) {
        if (listener == null || !listeners.contains(listener)) {
            return;
        }
        try {
            reply(listener, LISTENER, 1, update);
        } catch (RemoteException ignored) {
        }
    }
}
