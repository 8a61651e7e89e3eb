/*
 * Client binder proxy for IObjectWrapper; it adds nothing beyond the descriptor it gives to
 * BaseBinderProxy.
 */
package app.fragment.wrapper;

import android.os.IBinder;

import binder.BaseBinderProxy;

public final class ObjectHandleProxy extends BaseBinderProxy implements IObjectWrapper {

	public ObjectHandleProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
	}
}
