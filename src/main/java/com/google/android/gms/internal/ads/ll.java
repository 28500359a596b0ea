/*
 * Dispatches binder transactions by code: code 1 wraps a strong binder as a Kk, code 2 reads a
 * string, code 3 reads an r0.a1_2 parcelable, and each goes to its abstract handler.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;

public abstract class ll extends ka implements ml {
    public ll() {
        super("com.google.android.gms.ads.internal.mediation.client.rtb.INativeCallback");
    }

    @Override
    protected final boolean C5(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            Kk callback = Jk.D5(data.readStrongBinder());
            la.c(data);
            c3(callback);
        } else if (code == 2) {
            String readString = data.readString();
            la.c(data);
            t(readString);
        } else {
            // Other codes return false before any reply is written.
            if (code != 3) {
                return false;
            }
            r0.a1_2 value = (r0.a1_2) la.a(data, r0.a1_2.CREATOR);
            la.c(data);
            y(value);
        }
        // Reached only for codes 1 to 3, after the handler returned normally.
        reply.writeNoException();
        return true;
    }
}
