/*
 * Builder whose setters each store one value and return the same builder for chaining; g passes
 * the whole builder to a new KI. c files a keyed entry in f, and in g only when a secondary value
 * exists.
 */
package com.google.android.gms.internal.ads;

public final class II {
    Hg c;
    ug a;
    Eg d;
    Xi e;
    rg b;
    final q.h_2 f = new q.h_2();
    final q.h_2 g = new q.h_2();

    public II() {
    }

    public final II a(rg value) {
        this.b = value;
        return this;
    }

    public final II b(ug value) {
        this.a = value;
        return this;
    }

    public final II c(String key, Ag value, xg secondaryValue) {
        this.f.put(key, value);
        // With a null secondary value, f gains the key but g does not.
        if (secondaryValue != null) {
            this.g.put(key, secondaryValue);
        }
        return this;
    }

    public final II d(Xi value) {
        this.e = value;
        return this;
    }

    public final II e(Eg value) {
        this.d = value;
        return this;
    }

    public final II f(Hg value) {
        this.c = value;
        return this;
    }

    public final KI g() {
        return new KI(this);
    }
}
