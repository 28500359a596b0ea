/*
 * Hands options to a.d_2.a and reads e1.a_2.M, but never returns a client to its caller.
 */
package d1;

import android.content.Context;
import android.os.Looper;

final class c_2 extends I0.a_2.a_3 {
    @Override
    public final I0.a_2.f_2 a(Context context, Looper looper, K0.e_2 clientSettings, Object options, I0.e_2.a_2 callbacks, I0.e_2.b_2 listener) {
        a.d_2.a(options);
        int ignored = e1.a_2.M;
        // Always ends with a NullPointerException.
        throw null;
    }
}
