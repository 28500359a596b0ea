/*
 * Rebuilds a StringPair from a Parcel. It reads field headers until the data position reaches the
 * end from L0.b_2.y, and assigns each string by the number L0.b_2.l gives.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int endPosition = L0.b_2.y(parcel);
        String first = null;
        // Either string stays null when its field is absent. If a number repeats, the later value
        // wins.
        String second = null;
        
        while (parcel.dataPosition() < endPosition) {
            int fieldHeader = L0.b_2.r(parcel);
            switch (L0.b_2.l(fieldHeader)) {
                case 1:
                    first = L0.b_2.f(parcel, fieldHeader);
                    break;
                case 2:
                    second = L0.b_2.f(parcel, fieldHeader);
                    break;
                default:
                    L0.b_2.x(parcel, fieldHeader);
                    break;
            }
        }
        
        L0.b_2.k(parcel, endPosition);
        return new StringPair(first, second);
    }
    
    @Override
    public final Object[] newArray(int size) {
        return new StringPair[size];
    }
}
