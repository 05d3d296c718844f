/*
 * Immutable settings object built through its nested Builder: the builder holds mutable flags with
 * defaults, and build hands them to the private constructor, which keeps the debug and analytics
 * flags in final fields.
 */
package app.sdk.init;

public final class SdkConfig {

    /**
     * Public and final, so callers may read it directly or through getDebugEnabled and get the
     * same value.
     */
    public final boolean debugEnabled;
    public final boolean analyticsEnabled;

    private SdkConfig(Builder builder) {
        this.debugEnabled = builder.debugEnabled;
        this.analyticsEnabled = builder.analyticsEnabled;
    }

    public boolean getDebugEnabled() {
        return debugEnabled;
    }

    public boolean getAnalyticsEnabled() {
        return analyticsEnabled;
    }

    /**
     * Each setter returns this so calls can be chained before build; by default debug is off and
     * every other flag is on.
     */
    public static final class Builder {

        private boolean debugEnabled = false;
        private boolean networkEnabled = true;
        private boolean cacheEnabled = true;
        private boolean retryEnabled = true;
        private boolean crashReportEnabled = true;
        private boolean analyticsEnabled = true;

        public Builder setDebugEnabled(boolean enabled) {
            this.debugEnabled = enabled;
            return this;
        }

        public Builder disableCrashReport() {
            this.crashReportEnabled = false;
            return this;
        }

        public Builder disableNetwork() {
            this.networkEnabled = false;
            return this;
        }

        /**
         * Each call makes a new SdkConfig from the builder's current primitive flags, so changing
         * the builder later leaves configs already built unchanged.
         */
        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
