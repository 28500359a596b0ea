/*
 * Holds an enabled flag and an optional binder, and writes them to a Parcel as a header-framed
 * object with field 1 for the flag and field 2 for the binder. AdOptionsParcelCreator, exposed
 * through CREATOR, reads that same layout back.
 */
package app.ads2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.Jg;
import com.google.android.gms.internal.ads.Kg;

import app.parcel.BaseParcel;
import app.parcel.ParcelWriter;

public final class AdOptionsParcel extends BaseParcel {
    public static final Parcelable.Creator<AdOptionsParcel> CREATOR = new AdOptionsParcelCreator();
    private final boolean enabled;
    private final IBinder binder;

    AdOptionsParcel(boolean enabled, IBinder binder) {
        this.enabled = enabled;
        this.binder = binder;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Returns null when no binder was given; otherwise passes the binder to Jg.D5 and returns its
     * result.
     */
    public final Kg getStub() {
        IBinder binder = this.binder;
        if (binder == null) {
            return null;
        }
        return Jg.D5(binder);
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeBoolean(parcel, 1, isEnabled());
        ParcelWriter.writeIBinder(parcel, 2, this.binder, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
