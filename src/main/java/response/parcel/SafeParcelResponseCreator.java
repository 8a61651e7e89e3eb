/*
 * Rebuilds a SafeParcelResponse from a safe-parcel encoded Parcel. The loop reads the version int
 * (field 1), a nested Parcel (field 2) and a zan value (field 3) in whatever order they appear
 * before the object's end, then passes all three to the constructor. newArray gives the typed
 * array the Parcelable machinery needs.
 */
package response.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

public final class SafeParcelResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Position where this object's fields end; reading stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields that never appear leave null or 0 in the constructor call.
        Parcel sData = null;
        zan mappingDescriptor = null;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int field = SafeParcelReader.getFieldId(header);
            if (field != 1) {
                if(field != 2){
                    if(field != 3){
                        // Unrecognised field numbers are skipped and do not stop the read.
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }else{
                        mappingDescriptor = SafeParcelReader.createParcelable(parcel, header, zan.CREATOR);
                    }
                }else{
                    // The field's bytes come back as a separate Parcel rather than being decoded
                    // here.
                    sData = SafeParcelReader.createParcel(parcel, header);
                }
            } else {
                version = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws unless reading ended exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SafeParcelResponse(version, sData, mappingDescriptor);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SafeParcelResponse[size];
    }

}
