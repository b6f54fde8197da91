// Stand-in for the Umeng share SDK (com.umeng.socialize, not served): takes the WeChat keys.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String id, String secret) {
    }
}
