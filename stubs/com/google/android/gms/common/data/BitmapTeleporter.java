// Stand-in for the platform-services BitmapTeleporter, written from this project's callers.
package com.google.android.gms.common.data;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import data.holder.parcel.BitmapTeleporterCreator;

/** Carries a bitmap through a file descriptor. */
public final class BitmapTeleporter implements Parcelable {

    public static final Parcelable.Creator<BitmapTeleporter> CREATOR = new BitmapTeleporterCreator();

    public final int versionCode;
    public final ParcelFileDescriptor fileDescriptor;
    public final int type;

    public BitmapTeleporter(int versionCode, ParcelFileDescriptor fileDescriptor, int type) {
        this.versionCode = versionCode;
        this.fileDescriptor = fileDescriptor;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, versionCode);
        // Writes only the descriptor it was given, while the library's teleporter can also hold a
        // bitmap, which it writes to a temporary file first.
        SafeParcelWriter.writeParcelable(out, 2, fileDescriptor, flags | Parcelable.PARCELABLE_WRITE_RETURN_VALUE, false);
        SafeParcelWriter.writeInt(out, 3, type);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
