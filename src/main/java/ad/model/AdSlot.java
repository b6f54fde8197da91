/*
 * Immutable ad slot settings fixed in the constructor: size in dp, skip countdown in seconds, and
 * whether deep links are allowed. No value is checked, so zero or negative sizes and times are
 * kept as given.
 */
package ad.model;

/**
 * 广告位尺寸(dp)、跳过倒计时(秒)和是否允许deeplink
 */
public class AdSlot {

    private final int width;
    private final int height;
    private final int skipTime;
    private final boolean deepLinkEnabled;

    public AdSlot(int width, int height, int skipTime, boolean deepLinkEnabled) {
        this.width = width;
        this.height = height;
        this.skipTime = skipTime;
        this.deepLinkEnabled = deepLinkEnabled;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public boolean isDeepLinkEnabled() {
        return deepLinkEnabled;
    }
}
