/*
 * Rebuilds a Scope from a safe-parcel. After the object header, it reads field headers until the
 * data position reaches the object's end, then checks that it stopped exactly there.
 */
package api.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator implements Parcelable.Creator
{

    public ScopeCreator()
    {
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new Scope[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int j = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        String s = null;
        // Fields may come in any order: field 1 is the int and field 2 the string. A repeated
        // field overwrites the earlier value, a missing one keeps 0 or null, and unknown ids are
        // skipped.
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
            default:
                SafeParcelReader.skipUnknownField(parcel, l);
                break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, j);
        return new Scope(i, s);
    }
}
