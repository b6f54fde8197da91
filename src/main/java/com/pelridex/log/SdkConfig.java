/*
 * Immutable SDK settings built through SdkConfigBuilder. The private constructor copies the
 * builder's fields when build() is called, so later builder changes do not affect a config already
 * built. Only reportUrl has a default. appId, channel and context stay null unless set, and
 * nothing here validates them.
 */
package com.pelridex.log;

import android.content.Context;

/**
 * SDK 配置: appId、渠道、Context 和上报地址。
 */
public final class SdkConfig {

    private final String appId;
    private final String channel;
    private final Context context;
    private final String reportUrl;

    private SdkConfig(SdkConfigBuilder builder) {
        this.appId = builder.appId;
        this.channel = builder.channel;
        this.context = builder.context;
        this.reportUrl = builder.reportUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Where EventReporter posts events.
     */
    public String getReportUrl() {
        return reportUrl;
    }

    public static class SdkConfigBuilder {
        private String appId;
        private String channel;
        private Context context;
        /**
         * Used unless setReportUrl is called. Passing null to that setter replaces the default
         * with null.
         */
        private String reportUrl = "https://stats.example/sdk_col";

        public SdkConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public SdkConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public SdkConfigBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public SdkConfigBuilder setReportUrl(String reportUrl) {
            this.reportUrl = reportUrl;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs with different settings.
         */
        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
