// Stand-in for the JD ad SDK (com.jd.ad.sdk, not on Maven Central): base of a custom ad event.
// A subclass loads the ad and supplies its view; show puts that view into the container.
package com.jd.ad.sdk.core.event;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class CustomAdEvent {

    public View getAdView() {
        return null;
    }

    public void show(Activity activity, ViewGroup container) {
        View view = getAdView();
        if (container != null && view != null) {
            container.addView(view);
        }
    }

    public void loadAd(String token) {
    }

    public void loadAd() {
    }
}
