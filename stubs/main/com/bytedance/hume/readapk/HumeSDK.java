// Stand-in for HumeSDK (com.bytedance.hume.readapk, not served): reads no channel from the APK
// signing block, so it answers null.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
