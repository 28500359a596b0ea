/*
 * Options value whose constructor ignores every argument, so every instance, the shared k
 * included, has false flags and null strings and Longs.
 */
package d1;

import K0.n_2;

public final class a_2 implements I0.a_2.d_2 {
    public static final a_2 k = new a_2(false, false, null, false, null, null, false, null, null, null);

    private final boolean b;

    private final boolean c;

    private final String d;

    private final boolean e;

    private final boolean h;

    private final String f;

    private final String g;

    private final Long i;

    private final Long j;

    // All fields take fixed defaults; the arguments are ignored.
    a_2(boolean first, boolean second, String firstText, boolean third, String secondText, String thirdText, boolean fourth, Long firstValue, Long secondValue, f_2 extra) {
        this.b = false;
        this.c = false;
        this.d = null;
        this.e = false;
        this.h = false;
        this.f = null;
        this.g = null;
        this.i = null;
        this.j = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof a_2)) {
            return false;
        }
        // The result depends only on n_2.a(null, null) and never on either object's fields, so any
        // two a_2 instances give the same answer.
        boolean otherFlag = ((a_2) other).b;
        return n_2.a(null, null) && n_2.a(null, null) && n_2.a(null, null) && n_2.a(null, null) && n_2.a(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashes the constant defaults, so every instance has the same hash, matching an equals
        // that ignores fields.
        return n_2.b(new Object[] { Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null });
    }
}
