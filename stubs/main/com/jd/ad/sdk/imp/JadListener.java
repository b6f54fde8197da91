// Stand-in for the JD ad SDK (com.jd.ad.sdk, not on Maven Central): ad callbacks.
package com.jd.ad.sdk.imp;

import android.view.View;

public interface JadListener {

    void onAdClicked();

    void onAdDismissed();

    void onAdLoadSuccess();

    void onAdRenderSuccess(View view);

    void onAdRenderFailed(int code, String message);

    void onAdLoadFailed(int code, String message);

    void onAdExposure();
}
