/*
 * Immutable consent settings made by a Builder: a debug flag, a test device id and an
 * AdConsentState config. The constructor copies each builder field through static accessors, so
 * changing the builder after build leaves the result unchanged.
 */
package app.consent;

public class ConsentSettings {
    private final boolean debugEnabled;
    private final String testDeviceId;
    private final AdConsentState config;

    ConsentSettings(Builder builder) {
        this.debugEnabled = Builder.isDebugEnabled(builder);
        this.testDeviceId = Builder.getTestDeviceId(builder);
        this.config = Builder.getConfig(builder);
    }

    public AdConsentState getConfig() {
        return this.config;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public final String getTestDeviceId() {
        return this.testDeviceId;
    }

    public static final class Builder {
        private boolean debugEnabled;
        private String testDeviceId;
        private AdConsentState config;

        /**
         * These static accessors let the outer constructor read the builder's private fields.
         */
        static AdConsentState getConfig(Builder builder) {
            return builder.config;
        }

        static String getTestDeviceId(Builder builder) {
            return builder.testDeviceId;
        }

        static boolean isDebugEnabled(Builder builder) {
            return builder.debugEnabled;
        }

        /**
         * With setConfig the only setter, each built instance has debugEnabled false and a null
         * testDeviceId.
         */
        public ConsentSettings build() {
            return new ConsentSettings(this);
        }

        public Builder setConfig(AdConsentState adConsentState) {
            this.config = adConsentState;
            return this;
        }
    }
}
