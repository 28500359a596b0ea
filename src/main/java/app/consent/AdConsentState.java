/*
 * Decides whether ads may be requested: the builder answers yes on an emulator, when this device's
 * id is in its test-id list, or in test mode, and copies that answer and its count into an
 * immutable state.
 */
package app.consent;

import consentsdk.DeviceUtils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdConsentState {
    private final boolean canRequestAds;
    private final int count;

    AdConsentState(boolean canRequestAds, Builder builder) {
        this.canRequestAds = canRequestAds;
        // count is copied at construction, so later changes to the builder do not affect this
        // state.
        this.count = Builder.getCount(builder);
    }

    public int getCount() {
        return this.count;
    }

    public boolean getCanRequestAds() {
        return this.canRequestAds;
    }

    public static class Builder {
        private final Context context;
        private final List testDeviceIds = new ArrayList();
        private int count = 0;
        private boolean testMode;

        public Builder(Context context) {
            // Keeps the application context so the builder does not hold on to an activity.
            this.context = context.getApplicationContext();
        }

        static int getCount(Builder builder) {
            return builder.count;
        }

        public AdConsentState build() {
            // The emulator check runs first; the device id is looked up only when it fails.
            boolean canRequestAds = DeviceUtils.isEmulator() || this.testDeviceIds.contains(DeviceUtils.getDeviceId(this.context)) || this.testMode;
            return new AdConsentState(canRequestAds, this);
        }
    }
}
