/*
 * Rebuilds a ModuleAvailabilityResponse from a SafeParcel-encoded Parcel. Each field header is
 * read in turn: field 1 as a boolean, field 2 as an int, and any other field is skipped.
 */
package moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;

public final class ModuleAvailabilityResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Values used when a field is absent: false and 0.
        boolean flag = false;
        int code = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    code = SafeParcelReader.readInt(parcel, header);
                }
            } else {
                // A repeated field 1 overwrites the earlier value, so the last one read wins.
                flag = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the object's end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Passes the field 1 value first, then the field 2 value.
        return new ModuleAvailabilityResponse(flag, code);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ModuleAvailabilityResponse[size];
    }
}
