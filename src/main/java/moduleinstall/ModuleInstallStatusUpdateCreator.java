/*
 * Rebuilds a ModuleInstallStatusUpdate from a SafeParcel Parcel. Fields 1, 2 and 5 are read as
 * ints and fields 3 and 4 as nullable Longs, and any other field is skipped. The values then go to
 * the constructor in field-id order.
 */
package moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public final class ModuleInstallStatusUpdateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Long objects, so an absent field 3 or 4 stays null instead of becoming 0.
        Long firstLong = null;
        Long secondLong = null;
        // The int fields are 0 when absent.
        int thirdInt = 0;
        int secondInt = 0;
        int firstInt = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    firstInt = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    secondInt = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    firstLong = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 4:
                    secondLong = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 5:
                    thirdInt = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their header, so extra fields do not break the
                    // read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 1 to 5, not the order in which the locals are declared.
        return new ModuleInstallStatusUpdate(firstInt, secondInt, firstLong, secondLong, thirdInt);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ModuleInstallStatusUpdate[size];
    }
}
