// Stand-in for the platform-services server response holder of this name, written from this project's callers.
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

import response.parcel.ZalCreator;

/** One class's name with its field mappings. */
public final class zal implements Parcelable {

    public static final Parcelable.Creator<zal> CREATOR = new ZalCreator();

    public final int versionCode;
    public final String className;
    public final ArrayList<zam> fields;

    public zal(int versionCode, String className, ArrayList<zam> fields) {
        this.versionCode = versionCode;
        this.className = className;
        this.fields = fields;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, versionCode);
        SafeParcelWriter.writeString(out, 2, className, false);
        SafeParcelWriter.writeTypedList(out, 3, fields, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
