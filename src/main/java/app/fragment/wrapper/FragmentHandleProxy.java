/*
 * Client half of the IFragmentWrapper binder interface: the constructor attaches a remote IBinder
 * under the IFragmentWrapper descriptor, and each getter, setter and context-menu call is declared
 * but sends no transaction. The server half, FragmentWrapper, holds the actual Fragment; this
 * class never reaches it, so code holding a FragmentHandleProxy cannot read or change fragment
 * state through it.
 */
package app.fragment.wrapper;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import binder.BaseBinderProxy;

// Binder-side proxy whose calls are not supported; every method throws.
public final class FragmentHandleProxy extends BaseBinderProxy implements IFragmentWrapper {

	/**
	 * The descriptor given to BaseBinderProxy names IFragmentWrapper, and it has to equal the
	 * descriptor the remote stub uses.
	 */
	public FragmentHandleProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.dynamic.IFragmentWrapper");
	}

	/**
	 * Throwing null raises a NullPointerException, so callers get that unchecked exception rather
	 * than the RemoteException the signature declares, and nothing is returned.
	 */
	@Override
	public final int getTargetRequestCode() throws RemoteException {
		throw null;
	}

	@Override
	public final IObjectWrapper getView() throws RemoteException {
		throw null;
	}

	@Override
	public final IObjectWrapper getActivity() throws RemoteException {
		throw null;
	}

	@Override
	public final Bundle getArguments() throws RemoteException {
		throw null;
	}

	@Override
	public final boolean isRemoving() throws RemoteException {
		throw null;
	}

	@Override
	public final IObjectWrapper getResources() throws RemoteException {
		throw null;
	}

	@Override
	public final void registerForContextMenu(IObjectWrapper view) throws RemoteException {
		// The view handle is ignored; the IObjectWrapper argument is never read or unwrapped.
		throw null;
	}

	@Override
	public final boolean isResumed() throws RemoteException {
		throw null;
	}

	@Override
	public final boolean isHidden() throws RemoteException {
		throw null;
	}

	@Override
	public final IFragmentWrapper getTargetFragment() throws RemoteException {
		throw null;
	}

	@Override
	public final boolean isInLayout() throws RemoteException {
		throw null;
	}

	@Override
	public final String getTag() throws RemoteException {
		throw null;
	}

	@Override
	public final void setHasOptionsMenu(boolean hasMenu) throws RemoteException {
		// Setters such as this one leave both the local and the remote fragment unchanged, because
		// the call ends before any parcel is written.
		throw null;
	}

	@Override
	public final void unregisterForContextMenu(IObjectWrapper view) throws RemoteException {
		throw null;
	}

	@Override
	public final void setMenuVisibility(boolean menuVisible) throws RemoteException {
		throw null;
	}

	@Override
	public final int getId() throws RemoteException {
		throw null;
	}

	@Override
	public final void setRetainInstance(boolean retain) throws RemoteException {
		throw null;
	}

	@Override
	public final void startActivity(Intent intent) throws RemoteException {
		throw null;
	}

	@Override
	public final void startActivityForResult(Intent intent, int request) throws RemoteException {
		// Neither the intent nor the request code reaches an activity, so no activity is started.
		throw null;
	}

	@Override
	public final boolean isDetached() throws RemoteException {
		throw null;
	}

	@Override
	public final boolean isAdded() throws RemoteException {
		throw null;
	}

	@Override
	public final IFragmentWrapper getParentFragment() throws RemoteException {
		// This call always throws, so no parent handle is returned, not even null.
		throw null;
	}

	@Override
	public final boolean getRetainInstance() throws RemoteException {
		throw null;
	}

	@Override
	public final void setUserVisibleHint(boolean visible) throws RemoteException {
		throw null;
	}

	@Override
	public final boolean isVisible() throws RemoteException {
		throw null;
	}

	@Override
	public final boolean getUserVisibleHint() throws RemoteException {
		throw null;
	}
}
