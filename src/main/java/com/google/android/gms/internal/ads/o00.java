/*
 * Copies two flags from the h60 options into a Bundle, except when options are null or the me.Za
 * setting reads true.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

public final class o00 implements y10 {
    public final h60 a;

    @Override
    public final void c(Object object) {
        Bundle bundle = (Bundle) object;
        if (a != null && !((Boolean) r0.y_2.c().a(me.Za)).booleanValue()) {
            bundle.putBoolean("render_in_browser", a.d());
            bundle.putBoolean("disable_ml", a.c());
        }
    }

    public o00(h60 options) {
        this.a = options;
    }
}
