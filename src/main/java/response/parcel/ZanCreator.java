/*
 * Rebuilds a zan from a safe-parcel encoded Parcel by reading a version int (field 1), a list of
 * zal values (field 2) and a string (field 3) before the object's end. The order of fields in the
 * parcel does not matter; the constructor takes them as version, list, string.
 */
package response.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

public final class ZanCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        // Here field 3 is the string and field 2 the list, the reverse of the layout ZalCreator
        // reads.
        String mapName = null;
        ArrayList entryList = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int field = SafeParcelReader.getFieldId(header);
            if (field != 1) {
                if (field != 2) {
                    if (field != 3) {
                        // Unrecognised field numbers are skipped and do not stop the read.
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }else{
                        mapName = SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    // Each list element is rebuilt through zal.CREATOR.
                    entryList = SafeParcelReader.createTypedList(parcel, header, zal.CREATOR);
                }
            } else {
                version = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws unless reading ended exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zan(version, entryList, mapName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zan[size];
    }

}
