/*
 * Immutable holder that pairs one ad request with the AdInfo it returned.
 */
package ad.model.data;

/**
 * 一次广告请求及其返回的广告
 */
public class AdRequest {

    private final AdInfo adInfo;

    public AdRequest(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }
}
