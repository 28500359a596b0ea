/*
 * Returns a new r_2 built from the context, as a ClientSource.
 */
package app.parcel;

import U0.r_2;

import android.content.Context;

public abstract class ClientFactory {
    public static ClientSource createClient(Context context) {
        return new r_2(context);
    }
}
