/*
 * Rebuilds a BitmapTeleporter from a safe-parcel encoded Parcel. createFromParcel walks the field
 * headers up to the object's end, keeps the three known fields and passes them to the
 * BitmapTeleporter constructor. newArray supplies typed arrays for the Parcelable machinery.
 */
package data.holder.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BitmapTeleporterCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the parcel position where this object's fields end; the loop below reads headers
        // until it reaches that point.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults: 0 for the ints and null for the
        // descriptor.
        int version = 0;
        int sizeInBytes = 0;
        ParcelFileDescriptor pfd = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int field = SafeParcelReader.getFieldId(header);
            if (field != 1) {
                if (field != 2) {
                    if (field != 3) {
                        // Unrecognised field numbers are skipped and do not stop the read.
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        sizeInBytes = SafeParcelReader.readInt(parcel, header);
                    }
                } else {
                    pfd = SafeParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                }
            } else {
                version = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws unless the read position is exactly end, which after this loop means a field ran
        // past the object's declared size.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new BitmapTeleporter(version, pfd, sizeInBytes);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BitmapTeleporter[size];
    }

}
