/*
 * Builds an e1.a_2 client from the context, looper, settings and callbacks. It first casts options
 * to a_2, so non-null options of another type throw ClassCastException.
 */
package d1;

import android.content.Context;
import android.os.Looper;

final class b_2 extends I0.a_2.a_3 {
    @Override
    public final I0.a_2.f_2 a(Context context, Looper looper, K0.e_2 clientSettings, Object options, I0.e_2.a_2 callbacks, I0.e_2.b_2 listener) {
        a_2 checkedOptions = (a_2) options;
        return new e1.a_2(context, looper, true, clientSettings, e1.a_2.l0(clientSettings), callbacks, listener);
    }
}
