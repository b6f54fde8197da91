// Stand-in for the JD ad SDK (com.jd.ad.sdk, not on Maven Central): base of a custom splash event.
package com.jd.ad.sdk.imp.splash;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class CustomSplashEvent {

    public abstract void jad_an();

    public abstract void show(Activity activity, ViewGroup viewGroup);

    public abstract boolean isReady();

    public abstract void jad_an(String price);
}
