// Stand-in for the Umeng analytics SDK (com.umeng.analytics, not served): takes the page mode.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
