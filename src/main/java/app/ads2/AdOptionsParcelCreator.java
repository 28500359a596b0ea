/*
 * Rebuilds an AdOptionsParcel from the field-numbered layout that AdOptionsParcel.writeToParcel
 * produces, reading fields until the end offset taken from the object header.
 */
package app.ads2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

public final class AdOptionsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // These defaults stand when a field is absent, so a parcel carrying only field 2 yields
        // enabled false.
        boolean enabled = false;
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            // field 1: enabled flag, field 2: binder
            if (fieldId == 1) {
                enabled = ParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 2) {
                // Other field ids are passed over rather than failing the read.
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                binder = ParcelReader.readIBinder(parcel, header);
            }
        }
        // Runs only after the loop, so the position is checked against end once every field has
        // been consumed.
        ParcelReader.ensureAtEnd(parcel, end);
        return new AdOptionsParcel(enabled, binder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new AdOptionsParcel[size];
    }
}
