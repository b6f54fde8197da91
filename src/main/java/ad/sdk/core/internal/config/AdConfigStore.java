/*
 * Process-wide static slot for the current ad config. getConfig returns null until setConfig is
 * called, and each later set replaces the previous value.
 */
package ad.sdk.core.internal.config;

import ad.sdk.core.internal.model.config.AdConfigResponse;

/**
 * 当前的广告配置，未下发时为null
 */
public class AdConfigStore {

    private static AdConfigResponse config;

    public static AdConfigResponse getConfig() {
        return config;
    }

    public static void setConfig(AdConfigResponse adConfig) {
        config = adConfig;
    }
}
