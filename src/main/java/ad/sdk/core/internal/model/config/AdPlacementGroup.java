/*
 * Immutable placement group: a main placement with its source id, ad type, load mode and rule
 * string, plus its child items. Every field is set once in the constructor. The items list is kept
 * by reference, and load mode and rule are stored as given without being interpreted.
 */
package ad.sdk.core.internal.model.config;

import java.util.List;

/**
 * 广告位分组：主广告位及其子项
 */
public class AdPlacementGroup {

    private final int sourceId;
    private final int adType;
    private final String placementId;
    private final int loadMode;
    private final String rule;
    private final List<AdGroupItem> items;

    public AdPlacementGroup(int sourceId, int adType, String placementId, int loadMode, String rule, List<AdGroupItem> items) {
        this.sourceId = sourceId;
        this.adType = adType;
        this.placementId = placementId;
        this.loadMode = loadMode;
        this.rule = rule;
        this.items = items;
    }

    public int getSourceId() {
        return sourceId;
    }

    public int getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public String getRule() {
        return rule;
    }

    public List<AdGroupItem> getItems() {
        return items;
    }
}
