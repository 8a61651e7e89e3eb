/*
 * Defines a binder interface over a fragment together with its server-side Stub. asInterface turns
 * an IBinder into an IFragmentWrapper, returning the local implementation when the binder offers
 * one and a FragmentHandleProxy otherwise. On the receiving side, dispatchTransaction maps each
 * transaction code from 2 to 27 to one interface method, reading arguments from data and writing a
 * no-exception header plus any result to reply. The code numbers, argument order and value
 * encodings form the wire contract that both ends must share.
 */
package app.fragment.wrapper;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseBinderStub;
import binder.ParcelHelper;

import nullness.RecentlyNonNull;
import nullness.RecentlyNullable;

/**
 * Client API for manipulating Fragment instances.
 *
 */
public interface IFragmentWrapper extends IInterface {
  /** The abstract Stub helper class. */
  public abstract class Stub extends BaseBinderStub implements IFragmentWrapper {
    /**
     * Creates a new abstract Stub helper class.
     */
    public Stub() {
      // The same descriptor string is queried in asInterface; changing one without the other
      // breaks the local lookup.
      super("com.google.android.gms.dynamic.IFragmentWrapper");
    }

    @RecentlyNonNull
    public static IFragmentWrapper asInterface(@RecentlyNonNull IBinder iBinder) {
      // A null binder gives null rather than a proxy.
      if (iBinder == null) {
        return null;
      }
      IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IFragmentWrapper");
      // A local stub is returned as-is so same-process calls skip parceling; any other binder, or
      // a local object of another type, gets a proxy.
      if (queryLocalInterface instanceof IFragmentWrapper) {
        return (IFragmentWrapper) queryLocalInterface;
      }
      return new FragmentHandleProxy(iBinder);
    }

    /**
     * Returns false for any code outside 2 to 27, for example 1 or 28.
     */
    @Override
    public final boolean dispatchTransaction(int code, @RecentlyNonNull Parcel data, @RecentlyNonNull Parcel reply, int flags) throws RemoteException {
      IObjectWrapper activity;
      Bundle arguments;
      IFragmentWrapper targetFragment;
      IFragmentWrapper parentFragment;
      IObjectWrapper resources;
      boolean userVisibleHint;
      boolean retainInstance;
      IObjectWrapper view;
      Intent intent;
      // Codes 2 to 19 are getters: they read no arguments, write the no-exception header first and
      // then the result.
      switch (code) {
        case 2:
          activity = getActivity();
          reply.writeNoException();
          // Strong-interface writes carry wrapper objects; parent and target fragment wrappers may
          // be null.
          ParcelHelper.writeStrongInterface(reply, activity);
          return true;
        case 3:
          arguments = getArguments();
          reply.writeNoException();
          ParcelHelper.writeParcelable(reply, arguments);
          return true;
        case 4:
          int id = getId();
          reply.writeNoException();
          reply.writeInt(id);
          return true;
        case 5:
          parentFragment = getParentFragment();
          reply.writeNoException();
          ParcelHelper.writeStrongInterface(reply, parentFragment);
          return true;
        case 6:
          resources = getResources();
          reply.writeNoException();
          ParcelHelper.writeStrongInterface(reply, resources);
          return true;
        case 7:
          retainInstance = getRetainInstance();
          reply.writeNoException();
          // Booleans go through ParcelHelper while ints and strings use the Parcel methods
          // directly.
          ParcelHelper.writeBoolean(reply, retainInstance);
          return true;
        case 8:
          String tag = getTag();
          reply.writeNoException();
          reply.writeString(tag);
          return true;
        case 9:
          targetFragment = getTargetFragment();
          reply.writeNoException();
          ParcelHelper.writeStrongInterface(reply, targetFragment);
          return true;
        case 10:
          int targetRequestCode = getTargetRequestCode();
          reply.writeNoException();
          reply.writeInt(targetRequestCode);
          return true;
        case 11:
          userVisibleHint = getUserVisibleHint();
          reply.writeNoException();
          ParcelHelper.writeBoolean(reply, userVisibleHint);
          return true;
        case 12:
          view = getView();
          reply.writeNoException();
          ParcelHelper.writeStrongInterface(reply, view);
          return true;
        case 13:
          // The userVisibleHint local is reused as a plain boolean holder for the state queries in
          // codes 13 to 19.
          userVisibleHint = isAdded();
          reply.writeNoException();
          ParcelHelper.writeBoolean(reply, userVisibleHint);
          return true;
        case 14:
          userVisibleHint = isDetached();
          reply.writeNoException();
          ParcelHelper.writeBoolean(reply, userVisibleHint);
          return true;
        case 15:
          userVisibleHint = isHidden();
          reply.writeNoException();
          ParcelHelper.writeBoolean(reply, userVisibleHint);
          return true;
        case 16:
          userVisibleHint = isInLayout();
          reply.writeNoException();
          ParcelHelper.writeBoolean(reply, userVisibleHint);
          return true;
        case 17:
          userVisibleHint = isRemoving();
          reply.writeNoException();
          ParcelHelper.writeBoolean(reply, userVisibleHint);
          return true;
        case 18:
          userVisibleHint = isResumed();
          reply.writeNoException();
          ParcelHelper.writeBoolean(reply, userVisibleHint);
          return true;
        case 19:
          userVisibleHint = isVisible();
          reply.writeNoException();
          ParcelHelper.writeBoolean(reply, userVisibleHint);
          return true;
        // Codes 20 to 27 are setters and actions: arguments are read in order, enforceNoDataAvail
        // is called, then the method runs and only the header is written back.
        case 20:
          view = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
          ParcelHelper.enforceNoDataAvail(data);
          registerForContextMenu(view);
          reply.writeNoException();
          return true;
        case 21:
          userVisibleHint = ParcelHelper.readBoolean(data);
          ParcelHelper.enforceNoDataAvail(data);
          setHasOptionsMenu(userVisibleHint);
          reply.writeNoException();
          return true;
        case 22:
          boolean value;
          value = ParcelHelper.readBoolean(data);
          ParcelHelper.enforceNoDataAvail(data);
          setMenuVisibility(value);
          reply.writeNoException();
          return true;
        case 23:
          retainInstance = ParcelHelper.readBoolean(data);
          ParcelHelper.enforceNoDataAvail(data);
          setRetainInstance(retainInstance);
          reply.writeNoException();
          return true;
        case 24:
          value = ParcelHelper.readBoolean(data);
          ParcelHelper.enforceNoDataAvail(data);
          setUserVisibleHint(value);
          reply.writeNoException();
          return true;
        case 25:
          // readParcelable with Intent.CREATOR rebuilds the Intent from data.
          intent = ParcelHelper.readParcelable(data, Intent.CREATOR);
          ParcelHelper.enforceNoDataAvail(data);
          startActivity(intent);
          reply.writeNoException();
          return true;
        case 26:
          intent = ParcelHelper.readParcelable(data, Intent.CREATOR);
          // The Intent is read before the int, so the sender must write them in that order: for
          // example, an Intent then 42 reaches startActivityForResult(intent, 42).
          int readInt = data.readInt();
          ParcelHelper.enforceNoDataAvail(data);
          startActivityForResult(intent, readInt);
          reply.writeNoException();
          return true;
        case 27:
          IBinder readStrongBinder = data.readStrongBinder();
          // Like code 20, the binder is converted with IObjectWrapper.Stub.asInterface before use.
          view = IObjectWrapper.Stub.asInterface(readStrongBinder);
          ParcelHelper.enforceNoDataAvail(data);
          unregisterForContextMenu(view);
          reply.writeNoException();
          return true;
        default:
          return false;
      }
    }
  }

  /**
   * Declaration order here does not follow the transaction codes; dispatchTransaction holds the
   * mapping, for example getTag is code 8.
   */
  @RecentlyNullable
  String getTag() throws RemoteException;

  void setUserVisibleHint(boolean isVisibleToUser) throws RemoteException;

  /**
   * Code 4; written to reply as a plain int.
   */
  int getId() throws RemoteException;

  void setHasOptionsMenu(boolean hasMenu) throws RemoteException;

  @RecentlyNullable
  IFragmentWrapper getParentFragment() throws RemoteException;

  boolean getUserVisibleHint() throws RemoteException;

  boolean isInLayout() throws RemoteException;

  boolean isVisible() throws RemoteException;

  int getTargetRequestCode() throws RemoteException;

  @RecentlyNullable
  Bundle getArguments() throws RemoteException;

  boolean isResumed() throws RemoteException;

  @RecentlyNonNull
  IObjectWrapper getView() throws RemoteException;

  boolean isAdded() throws RemoteException;

  void setMenuVisibility(boolean menuVisible) throws RemoteException;

  void startActivityForResult(@RecentlyNonNull Intent intent, int requestCode) throws RemoteException;

  boolean isDetached() throws RemoteException;

  @RecentlyNonNull
  IObjectWrapper getResources() throws RemoteException;

  @RecentlyNullable
  IFragmentWrapper getTargetFragment() throws RemoteException;

  @RecentlyNonNull
  IObjectWrapper getActivity() throws RemoteException;

  /**
   * Codes 27 and 20 pass the view as a wrapper binder rather than as a parcelable.
   */
  void unregisterForContextMenu(@RecentlyNonNull IObjectWrapper iObjectWrapper) throws RemoteException;

  void registerForContextMenu(@RecentlyNonNull IObjectWrapper iObjectWrapper) throws RemoteException;

  boolean isRemoving() throws RemoteException;

  /**
   * Code 25; the Intent crosses as a parcelable.
   */
  void startActivity(@RecentlyNonNull Intent intent) throws RemoteException;

  boolean getRetainInstance() throws RemoteException;

  /**
   * Code 23; its getter counterpart is code 7.
   */
  void setRetainInstance(boolean retain) throws RemoteException;

  boolean isHidden() throws RemoteException;
}
