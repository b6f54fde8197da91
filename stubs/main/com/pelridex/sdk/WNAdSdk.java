// Stand-in for the WN ad SDK (com.pelridex.sdk, not served): its entry point. Loads fail until
// init has been given a config with a context.
package com.pelridex.sdk;

public final class WNAdSdk {
    private static WNAdConfig config;
    private static final WNAdManager adManager = new WNAdManager();

    private WNAdSdk() {
    }

    public static void init(WNAdConfig adConfig) {
        config = adConfig;
    }

    static boolean isInitialized() {
        return config != null && config.getContext() != null;
    }

    /**
     * The stand-in has no use for the OAID.
     */
    public static void setOaid(String id) {
    }

    public static WNAdManager getAdManager() {
        return adManager;
    }
}
