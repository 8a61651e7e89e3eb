/*
 * Rebuilds a Status from a safe-parcel by reading tagged fields until the object's end, then
 * building the Status from them.
 */
package api.result;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator
{

    public StatusCreator()
    {
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new Status[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int j = SafeParcelReader.validateObjectHeader(parcel);
        String s = null;
        PendingIntent pendingintent = null;
        ConnectionResult connectionresult = null;
        int k = 0;
        int i = 0;
        // Field order in the parcel doesn't matter: each field id is routed to its own slot, a
        // repeated id keeps the last value, and unknown ids are skipped.
        while(parcel.dataPosition() < j)
        {
            int l = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(l))
            {
            case 1:
                i = SafeParcelReader.readInt(parcel, l);
                break;
            case 2:
                s = SafeParcelReader.createString(parcel, l);
                break;
            case 3:
                pendingintent = SafeParcelReader.createParcelable(parcel, l, PendingIntent.CREATOR);
                break;
            case 4:
                connectionresult = SafeParcelReader.createParcelable(parcel, l, ConnectionResult.CREATOR);
                break;
            // Field 1000 is read into k, which goes first in the constructor call, ahead of the
            // status code from field 1.
            case 1000:
                k = SafeParcelReader.readInt(parcel, l);
                break;
            default:
                SafeParcelReader.skipUnknownField(parcel, l);
                break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, j);
        // Missing fields leave 0 for both ints and null for the message, the PendingIntent and the
        // ConnectionResult.
        return new Status(k, i, s, pendingintent, connectionresult);
    }
}
