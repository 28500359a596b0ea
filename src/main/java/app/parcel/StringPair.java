/*
 * Two final strings written under field numbers 1 and 2, between L0.c_2.a and L0.c_2.b, using the
 * position the first returns. StringPairCreator maps the same numbers back to first and second.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPair extends L0.a_2 {
    
    public static final Parcelable.Creator<StringPair> CREATOR = new StringPairCreator();
    
    private final String first;
    private final String second;
    
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int position = L0.c_2.a(dest);
        L0.c_2.q(dest, 1, this.first, false);
        L0.c_2.q(dest, 2, this.second, false);
        L0.c_2.b(dest, position);
    }
}
