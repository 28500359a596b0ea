// Stand-in for Google Play services' advertising-id client: this machine has no advertising id.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("No advertising id on this device");
    }

    public static final class Info {
        public String getId() {
            return null;
        }
    }
}
