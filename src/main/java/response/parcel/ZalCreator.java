/*
 * Rebuilds a zal from a safe-parcel encoded Parcel by reading a version int (field 1), a string
 * (field 2) and a list of zam values (field 3) up to the object's end, skipping any other id. The
 * values go straight to the zal constructor, with 0 or null for any field that never appears.
 */
package response.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;

import java.util.ArrayList;

public final class ZalCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        String entryName = null;
        ArrayList entryField = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int field = SafeParcelReader.getFieldId(header);
            if (field != 1) {
                if (field != 2) {
                    if (field != 3) {
                        // Unrecognised field numbers are skipped and do not stop the read.
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }else{
                        // Each list element is rebuilt through zam.CREATOR.
                        entryField = SafeParcelReader.createTypedList(parcel, header, zam.CREATOR);
                    }
                } else {
                    entryName = SafeParcelReader.createString(parcel, header);
                }
            } else {
                version = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws unless the read position is exactly end after the loop.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zal(version, entryName, entryField);
    }

    /**
     * Supplies a zal array of the requested length, as Parcelable.Creator requires.
     */
    @Override
    public final Object[] newArray(int size) {
        return new zal[size];
    }

}
