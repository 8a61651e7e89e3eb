// Stand-in for the platform-services account accessor interface, written from this project's callers.
package com.google.android.gms.common.internal;

import android.os.IInterface;

/** Gives a service the account a client signs in with. */
public interface IAccountAccessor extends IInterface {
}
