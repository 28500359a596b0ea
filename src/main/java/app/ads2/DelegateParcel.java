/*
 * Carries an enabled flag, an OverlayDelegate and a further binder across a Parcel. The delegate
 * arrives as a raw binder and is wrapped into an OverlayDelegate in the constructor. writeToParcel
 * unwraps it again with asBinder, so fields 1, 2 and 3 match what DelegateParcelCreator reads.
 */
package app.ads2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.Jg;
import com.google.android.gms.internal.ads.Kg;

import app.overlay.OverlayDelegateStub;
import app.overlay.OverlayDelegate;
import app.parcel.BaseParcel;
import app.parcel.ParcelWriter;

public final class DelegateParcel extends BaseParcel {
    public static final Parcelable.Creator<DelegateParcel> CREATOR = new DelegateParcelCreator();
    private final OverlayDelegate delegate;
    private final IBinder binder;
    private final boolean enabled;

    DelegateParcel(boolean enabled, IBinder delegateBinder, IBinder binder) {
        this.enabled = enabled;
        // A null delegate binder stays null instead of being passed to asInterface, and
        // writeToParcel then writes null for field 2.
        this.delegate = delegateBinder != null ? OverlayDelegateStub.asInterface(delegateBinder) : null;
        this.binder = binder;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final OverlayDelegate getDelegate() {
        return this.delegate;
    }

    /**
     * Returns null without a binder; otherwise returns the result of Jg.D5 on it.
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
        ParcelWriter.writeBoolean(parcel, 1, this.enabled);
        OverlayDelegate delegate = this.delegate;
        ParcelWriter.writeIBinder(parcel, 2, delegate == null ? null : delegate.asBinder(), false);
        ParcelWriter.writeIBinder(parcel, 3, this.binder, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
