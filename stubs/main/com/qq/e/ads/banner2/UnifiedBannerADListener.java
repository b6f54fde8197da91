// Stand-in for the GDT ad SDK (com.qq.e, not served): banner events.
package com.qq.e.ads.banner2;

public interface UnifiedBannerADListener {
    void onNoAD(int code, String message);

    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
