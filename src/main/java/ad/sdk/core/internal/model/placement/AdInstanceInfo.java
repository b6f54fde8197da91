/*
 * Mutable description of one placement instance, filled field by field through setters. The type
 * key is not kept in step automatically. buildTypeKey derives it from sourceId and adType, and the
 * result must be stored with setTypeKey before getTypeKey returns it. Until then getTypeKey
 * returns null.
 */
package ad.sdk.core.internal.model.placement;

/**
 * 广告位实例信息
 */
public class AdInstanceInfo {

    private int sourceId;
    private String sourceName;
    private String appId;
    private int adType;
    private String typeKey;
    private String placementId;
    private String mainPlacementId;
    private int loadMode;
    private String rule;

    /**
     * 类型键："广告源ID_广告类型"，如 "1_2"；只用构建时已设置的广告源和类型
     */
    public String buildTypeKey() {
        // With nothing set, both ints default to 0, giving "0_0". Setting source 3 and type 2
        // first gives "3_2". Later changes to either field leave a key stored earlier unchanged.
        return sourceId + "_" + adType;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setMainPlacementId(String mainPlacementId) {
        this.mainPlacementId = mainPlacementId;
    }

    public String getMainPlacementId() {
        return mainPlacementId;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
