package app.fragment.wrapper;

import android.os.IBinder;

import ipc.RemoteProxy;

/**
 * Proxy for IObjectWrapper that adds no methods of its own.
 */
public final class ObjectHandleProxy extends RemoteProxy implements IObjectWrapper {

	public ObjectHandleProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
	}
}
