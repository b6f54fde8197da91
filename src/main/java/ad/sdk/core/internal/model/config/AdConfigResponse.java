/*
 * Immutable config payload holding the ad source list and the placement group list, both kept as
 * the references passed to the constructor.
 */
package ad.sdk.core.internal.model.config;

import java.util.List;

/**
 * 广告配置：广告源和广告位分组
 */
public class AdConfigResponse {

    private final List<AdSourceInfo> sources;
    private final List<AdPlacementGroup> groups;

    public AdConfigResponse(List<AdSourceInfo> sources, List<AdPlacementGroup> groups) {
        this.sources = sources;
        this.groups = groups;
    }

    public List<AdSourceInfo> getSources() {
        return sources;
    }

    public List<AdPlacementGroup> getGroups() {
        return groups;
    }
}
