/*
 * Rebuilds a DataHolder from a safe-parcel encoded Parcel by reading fields 1 to 4 and 1000, in
 * any order, up to the object's end. It then constructs the holder and has it check its own
 * contents before returning it. Field 1 is a string array, 2 a CursorWindow array, 3 an int, 4 a
 * Bundle and 1000 the version int; any other id is skipped.
 */
package data.holder.parcel;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataHolderCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // End position of this object's payload; every field read below must stay within it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each value keeps its default of 0 or null when its field id never appears.
        int version = 0;
        String[] strings = null;
        CursorWindow[] windows = null;
        Bundle bundle = null;
        int session = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int field = SafeParcelReader.getFieldId(header);
            if (field != 1) {
                if (field != 2) {
                    if (field != 3) {
                        if (field != 4) {
                            // Field 1000 holds the version and is read as a plain int, like field
                            // 3.
                            if (field != 1000) {
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                version = SafeParcelReader.readInt(parcel, header);
                            }
                        } else {
                            bundle = SafeParcelReader.createBundle(parcel, header);
                        }
                    } else {
                        session = SafeParcelReader.readInt(parcel, header);
                    }
                } else {
                    // Each array element is rebuilt through CursorWindow.CREATOR.
                    windows = SafeParcelReader.createTypedArray(parcel, header, CursorWindow.CREATOR);
                }
            } else {
                strings = SafeParcelReader.createStringArray(parcel, header);
            }
        }
        // Throws when reading finished anywhere but exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        DataHolder dataHolder = new DataHolder(version, strings, windows, session, bundle);
        // validateContents runs on every holder before the holder is returned.
        dataHolder.validateContents();
        return dataHolder;
    }

    @Override
    public final Object[] newArray(int size) {
        return new DataHolder[size];
    }
}
