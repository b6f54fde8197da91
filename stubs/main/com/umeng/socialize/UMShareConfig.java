// Stand-in for the Umeng share SDK (com.umeng.socialize, not served): share settings.
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
