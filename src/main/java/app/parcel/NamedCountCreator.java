/*
 * Rebuilds a NamedCount from a Parcel. It reads field headers until the data position reaches the
 * end that L0.b_2.y returned, and picks the field by the number L0.b_2.l gives.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedCountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int endPosition = L0.b_2.y(parcel);
        String name = null;
        // A field absent from the parcel keeps its default, null or 0. If a number appears twice,
        // the later value wins.
        int count = 0;
        
        while (parcel.dataPosition() < endPosition) {
            int fieldHeader = L0.b_2.r(parcel);
            switch (L0.b_2.l(fieldHeader)) {
                case 1:
                    name = L0.b_2.f(parcel, fieldHeader);
                    break;
                case 2:
                    count = L0.b_2.t(parcel, fieldHeader);
                    break;
                default:
                    L0.b_2.x(parcel, fieldHeader);
                    break;
            }
        }
        
        L0.b_2.k(parcel, endPosition);
        return new NamedCount(name, count);
    }
    
    @Override
    public final Object[] newArray(int size) {
        return new NamedCount[size];
    }
}
