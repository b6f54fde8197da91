// Stand-in for the Umeng share SDK (com.umeng.socialize, not served): the share entry point.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void setShareConfig(UMShareConfig config) {
    }
}
