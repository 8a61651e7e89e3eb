// Stand-in for the platform-services status callback interface, written from this project's callers.
package com.google.android.gms.common.api.internal;

import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import binder.BaseBinderStub;
import binder.ParcelHelper;

/** A call's reply that is only a Status (transaction 1). */
public interface IStatusCallback extends IInterface {

    void onResult(Status status);

    abstract class Stub extends BaseBinderStub implements IStatusCallback {
        public static final String DESCRIPTOR = "com.google.android.gms.common.api.internal.IStatusCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        @Override
        public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            if (code != 1) {
                return false;
            }
            Status status = ParcelHelper.readTypedObject(data, Status.CREATOR);
            ParcelHelper.finishRead(data);
            onResult(status);
            return true;
        }
    }
}
