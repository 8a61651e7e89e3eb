// Stand-in for the platform-services server response holder of this name, written from this project's callers.
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** One field mapping: the field's key. */
public final class zam implements Parcelable {

    public static final Parcelable.Creator<zam> CREATOR = new Parcelable.Creator<zam>() {
        @Override
        public zam createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int version = 0;
            String key = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        version = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        key = SafeParcelReader.createString(parcel, header);
                        break;
                    // A field 3 ends up here and is skipped, and writeToParcel never writes one.
                    // The library's mapping also carries a FastJsonResponse.Field under id 3,
                    // which this stub neither reads nor writes.
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zam(version, key);
        }

        @Override
        public zam[] newArray(int size) {
            return new zam[size];
        }
    };

    public final int versionCode;
    public final String key;

    public zam(int versionCode, String key) {
        this.versionCode = versionCode;
        this.key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, versionCode);
        SafeParcelWriter.writeString(out, 2, key, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
