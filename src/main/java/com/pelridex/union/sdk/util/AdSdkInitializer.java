package com.pelridex.union.sdk.util;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.pelridex.sdk.WNAdConfig;
import com.pelridex.sdk.WNAdSdk;
import com.pelridex.union.sdk.UnionAdSdk;

/**
 * Initializes the network SDKs present that need an SDK-wide init (WN and KS) with the union
 * SDK's config. TT and GDT take their context per request.
 */
public final class AdSdkInitializer {

    private AdSdkInitializer() {
    }

    public static void initialize() {
        Context context = UnionAdSdk.getContext();
        if (UnionAdSdk.checkLibrary("com.pelridex.sdk.WNAdSdk")) {
            WNAdSdk.init(new WNAdConfig.Builder()
                    .setAppId(UnionAdSdk.getAppId())
                    .setDebug(UnionAdSdk.isDebug())
                    .setContext(context)
                    .build());
        }
        if (UnionAdSdk.checkLibrary("com.kwad.sdk.api.KsAdSDK")) {
            KsAdSDK.init(context);
        }
    }
}
