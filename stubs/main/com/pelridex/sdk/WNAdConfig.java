// Stand-in for the WN ad SDK (com.pelridex.sdk, not served): the SDK config the host builds
// (it sets no channel and no multi-process mode).
package com.pelridex.sdk;

import android.content.Context;

public class WNAdConfig {
    private String appId;
    private boolean debug;
    private Context context;

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return "";
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isMultiProcess() {
        return false;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final WNAdConfig config = new WNAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public WNAdConfig build() {
            return config;
        }
    }
}
