package app.fragment.wrapper;

import android.os.IBinder;
import android.os.IInterface;

import binder.BaseBinderStub;

import nullness.RecentlyNonNull;

/**
 * The IObjectWrapper interface. An {@code IObjectWrapper} can be used to wrap an Object instance.
 */
public interface IObjectWrapper extends IInterface {
  /** The abstract Stub helper class. */
  abstract class Stub extends BaseBinderStub implements IObjectWrapper {
    /**
     * Creates a new abstract Stub helper class.
     */
    public Stub() {
      // The descriptor must equal the string passed to queryLocalInterface and the one the remote
      // side uses, or lookups fail.
      super("com.google.android.gms.dynamic.IObjectWrapper");
    }

    /**
     * Gets an IObjectWrapper instance from the provided opaque value, or {@code null} for a
     * {@code null} binder.
     */
    @RecentlyNonNull
    public static IObjectWrapper asInterface(@RecentlyNonNull IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      // In the same process the local object is returned directly; otherwise calls go through a
      // proxy over the binder.
      IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
      if (queryLocalInterface instanceof IObjectWrapper) {
        return (IObjectWrapper) queryLocalInterface;
      }
      return new ObjectHandleProxy(iBinder);
    }
  }
}
