// Stand-in for the platform-services server response holder of this name, written from this project's callers.
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import response.parcel.SafeParcelResponseCreator;

/** A response kept as a parcel, with the field mappings that describe it. */
public final class SafeParcelResponse implements Parcelable {

    public static final Parcelable.Creator<SafeParcelResponse> CREATOR = new SafeParcelResponseCreator();

    public final int versionCode;
    public final Parcel data;
    public final zan mappings;

    public SafeParcelResponse(int versionCode, Parcel data, zan mappings) {
        this.versionCode = versionCode;
        this.data = data;
        this.mappings = mappings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, versionCode);
        SafeParcelWriter.writeParcel(out, 2, data, false);
        SafeParcelWriter.writeParcelable(out, 3, mappings, flags, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
