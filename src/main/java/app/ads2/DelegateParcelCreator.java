/*
 * Decodes a DelegateParcel by walking the parcel's fields up to the end offset from the object
 * header and dispatching on each field id.
 */
package app.ads2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

public final class DelegateParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // Each value stays false or null when its field is missing. The delegate binder is handed
        // to the constructor raw and wrapped there.
        boolean enabled = false;
        IBinder delegateBinder = null;
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            // field 1: enabled flag, field 2: delegate binder, field 3: binder
            if (fieldId == 1) {
                enabled = ParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 2) {
                delegateBinder = ParcelReader.readIBinder(parcel, header);
            } else if (fieldId != 3) {
                // Ids other than 1, 2 and 3 are skipped instead of failing the read.
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                binder = ParcelReader.readIBinder(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new DelegateParcel(enabled, delegateBinder, binder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new DelegateParcel[size];
    }
}
