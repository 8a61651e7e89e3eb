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
        // j marks where this object's data ends; the loop reads fields until then.
        int j = SafeParcelReader.OoooooO(parcel);
        int i = 0;
        String s = null;
        while(parcel.dataPosition() < j)
        {
            int l = SafeParcelReader.OoooOOo(parcel);
            switch(SafeParcelReader.Oooo0oo(l))
            {
            // Field 1 fills the first constructor argument and field 2 the second. Absent fields
            // stay 0 and null.
            case 1:
                i = SafeParcelReader.OoooOoO(parcel, l);
                break;
            case 2:
                s = SafeParcelReader.Oooo00O(parcel, l);
                break;
            default:
                // Unknown field ids are skipped, so extra fields do not break reading.
                SafeParcelReader.Oooooo(parcel, l);
                break;
            }
        }
        SafeParcelReader.Oooo0oO(parcel, j);
        return new Scope(i, s);
    }
}
