/*
 * Immutable child entry of a placement group: a source id paired with a placement id, both fixed
 * at construction.
 */
package ad.sdk.core.internal.model.config;

/**
 * 分组中的子广告位
 */
public class AdGroupItem {

    private final int sourceId;
    private final String placementId;

    public AdGroupItem(int sourceId, String placementId) {
        this.sourceId = sourceId;
        this.placementId = placementId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
