// Stand-in for the platform-services server response holder of this name, written from this project's callers.
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

import response.parcel.ZanCreator;

/** A named list of field-mapping entries. */
public final class zan implements Parcelable {

    public static final Parcelable.Creator<zan> CREATOR = new ZanCreator();

    public final int versionCode;
    public final ArrayList<zal> entries;
    public final String rootName;

    public zan(int versionCode, ArrayList<zal> entries, String rootName) {
        this.versionCode = versionCode;
        this.entries = entries;
        this.rootName = rootName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, versionCode);
        SafeParcelWriter.writeTypedList(out, 2, entries, false);
        SafeParcelWriter.writeString(out, 3, rootName, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
