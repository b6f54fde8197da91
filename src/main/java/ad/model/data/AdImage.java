/*
 * Immutable holder for one image asset's URL, set at construction.
 */
package ad.model.data;

/**
 * 广告图片素材
 */
public class AdImage {

    private final String url;

    public AdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
