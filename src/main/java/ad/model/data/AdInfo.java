/*
 * Immutable ad content passed in whole at construction. The interaction type is a string code,
 * where "1" means open a page. The images list is kept as the same reference passed in, so later
 * changes to that list show through getImages.
 */
package ad.model.data;

import java.util.List;

/**
 * 广告内容：交互类型("1"为打开页面)、deeplink、落地页和图片
 */
public class AdInfo {

    private final String interactionType;
    private final String deepLinkUrl;
    private final String landingPageUrl;
    private final List<AdImage> images;

    public AdInfo(String interactionType, String deepLinkUrl, String landingPageUrl, List<AdImage> images) {
        this.interactionType = interactionType;
        this.deepLinkUrl = deepLinkUrl;
        this.landingPageUrl = landingPageUrl;
        this.images = images;
    }

    public String getInteractionType() {
        return interactionType;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public List<AdImage> getImages() {
        return images;
    }
}
