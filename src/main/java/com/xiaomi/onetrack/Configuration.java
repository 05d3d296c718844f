package com.xiaomi.onetrack;

/**
 * 埋点配置，由 Builder 构建
 */
public class Configuration {
    private final boolean exceptionCatcherEnable;
    private final OneTrack.Mode mode;
    private final String channel;
    private final boolean autoTrackActivityAction;
    private final String appId;

    private Configuration(Builder builder) {
        this.exceptionCatcherEnable = builder.exceptionCatcherEnable;
        this.mode = builder.mode;
        this.channel = builder.channel;
        this.autoTrackActivityAction = builder.autoTrackActivityAction;
        this.appId = builder.appId;
    }

    public boolean isInternational() {
        return false;
    }

    public String getAdEventAppId() {
        return appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPluginId() {
        return "";
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public static class Builder {
        private boolean exceptionCatcherEnable;
        private OneTrack.Mode mode;
        private String channel;
        private boolean autoTrackActivityAction;
        private String appId;

        public Builder setExceptionCatcherEnable(boolean enable) {
            this.exceptionCatcherEnable = enable;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            this.autoTrackActivityAction = enable;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
