// Stand-in for the GDT ad SDK (com.qq.e, not served): interstitial events.
package com.qq.e.ads.interstitial2;

public interface UnifiedInterstitialADListener {
    void onNoAD(int code, String message);

    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
