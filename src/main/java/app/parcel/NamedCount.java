/*
 * Immutable name and count. writeToParcel writes them under field numbers 1 and 2, between
 * L0.c_2.a and L0.c_2.b. NamedCountCreator reads them back by the same numbers, so the two classes
 * must stay in step.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedCount extends L0.a_2 {
    
    public static final Parcelable.Creator<NamedCount> CREATOR = new NamedCountCreator();
    
    private final String name;
    private final int count;
    
    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
    
    public final int getCount() {
        return this.count;
    }
    
    public final String getName() {
        return this.name;
    }
    
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int position = L0.c_2.a(dest);
        L0.c_2.q(dest, 1, this.name, false);
        L0.c_2.k(dest, 2, this.count);
        L0.c_2.b(dest, position);
    }
}
