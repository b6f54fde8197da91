/*
 * Builds a placement ID to AdInstanceInfo map from the stored ad config and falls back to
 * placements registered by registerDefault when that map is empty. getActivePlacements is the
 * shared entry point: it calls ensureLoaded, which calls buildPlacements, which calls convertGroup
 * once per group. getPlacementsByType, getPlacement and getLoadStatus all read through
 * getActivePlacements. The three static maps hold all state, and a non-empty built map is kept for
 * later calls.
 */
package ad.render;

import android.text.TextUtils;

import com.jd.ad.sdk.work.JadPlacementParams;

import ad.sdk.core.internal.config.AdConfigStore;
import ad.sdk.core.internal.config.ConfigProvider;
import ad.sdk.core.internal.model.config.AdConfigResponse;
import ad.sdk.core.internal.model.config.AdGroupItem;
import ad.sdk.core.internal.model.config.AdPlacementGroup;
import ad.sdk.core.internal.model.config.AdSourceInfo;
import ad.sdk.core.internal.model.placement.AdInstanceInfo;

import union.sdk.shared.core.ad.AdConstants;
import union.sdk.shared.core.log.SdkLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告位注册信息
 */
public class AdPlacementRegistry {

    /**
     * Only buildPlacements and ensureLoaded assign this field; ensureLoaded may store an empty map
     * when the config has no sources or groups.
     */
    public static Map<String, AdInstanceInfo> loadedPlacements;    //从配置构建的广告位

    /**
     * Overwritten on every getActivePlacements call with either the built map or the
     * defaultPlacements object itself.
     */
    public static Map<String, AdInstanceInfo> currentPlacements;    //所有广告位合集

    //默认配置
    public static Map<String, AdInstanceInfo> defaultPlacements = new HashMap<>();

    /**
     * 构建广告实例信息
     */
    public static Map<String, AdInstanceInfo> buildPlacements() {

        // Every early exit returns this fresh map, so callers get an empty map and never null.
        Map<String, AdInstanceInfo> placements = new HashMap<>();

        // Sources are indexed by ID so convertGroup can look up the name and appId for each group
        // and item.
        Map<Integer, AdSourceInfo> sources = new HashMap<>();

        // Without a config nothing is built, and the callers fall back to the default placements.
        AdConfigResponse adConfigResponse = AdConfigStore.getConfig();
        if (adConfigResponse == null) {
            return placements;
        }

        List<AdSourceInfo> ss = adConfigResponse.getSources();
        if (ss == null || ss.size() == 0) {
            return placements;
        }
        for (AdSourceInfo s : ss) {
            // If two sources share an ID, the later one in the list replaces the earlier.
            sources.put(s.getId(), s);  //key是广告源ID
        }

        List<AdPlacementGroup> groups = adConfigResponse.getGroups();
        if (groups == null || groups.size() == 0) {
            return placements;
        }

        for (AdPlacementGroup group : groups) {
            Map<String, AdInstanceInfo> adiMap = convertGroup(sources, group);
            // When two groups yield the same placement ID, the entry from the later group replaces
            // the earlier one.
            placements.putAll(adiMap);
        }
        loadedPlacements = placements;
        return placements;
    }

    /**
     * 为空时从配置构建
     */
    public static Map<String, AdInstanceInfo> ensureLoaded() {
        // An empty map counts as not loaded, so the build is retried on each call until it yields
        // entries; after that the cached map is returned and the config is not read again here.
        if (loadedPlacements == null || loadedPlacements.size() == 0) {
            loadedPlacements = buildPlacements();
        }
        return loadedPlacements;
    }

    /**
     * 获取当前生效的广告位，为空时使用默认配置
     */
    public static Map<String, AdInstanceInfo> getActivePlacements() {
        currentPlacements = ensureLoaded();
        if (currentPlacements != null && currentPlacements.size() > 0) {
            return currentPlacements;
        }
        // The defaultPlacements object itself is handed out, so registerDefault calls made
        // afterwards are visible to callers through it.
        currentPlacements = defaultPlacements;
        return currentPlacements;
    }

    /**
     * 转换重复的广告位映射成实例信息
     */
    public static Map<String, AdInstanceInfo> convertGroup(Map<Integer, AdSourceInfo> sources, AdPlacementGroup group) {
        // The group is keyed by its placement ID and each item by its own, so group "A" with items
        // "B" and "C" ends as {"A", "B", "C"}, each item keeping "A" as its main placement ID.
        Map<String, AdInstanceInfo> placements = new HashMap<>();

        // A null source map or group yields an empty map instead of an exception.
        if (sources == null || group == null) {
            return placements;
        }

        AdInstanceInfo eIns = new AdInstanceInfo();

        eIns.setSourceId(group.getSourceId());
        AdSourceInfo eAs = sources.get(group.getSourceId());
        // An unknown source ID leaves the name and appId as empty strings rather than null.
        eIns.setSourceName(eAs != null ? eAs.getName() : "");
        eIns.setAppId(eAs != null ? eAs.getAppId() : "");

        eIns.setAdType(group.getAdType());//广告位类型

        // The type key is computed here, after the source and ad type are set, and
        // getPlacementsByType later compares against this stored value.
        eIns.setTypeKey(eIns.buildTypeKey());

        eIns.setPlacementId(group.getPlacementId());
        eIns.setMainPlacementId(group.getPlacementId());

        eIns.setLoadMode(group.getLoadMode());
        eIns.setRule(group.getRule());
        placements.put(eIns.getMainPlacementId(), eIns);

        List<AdGroupItem> items = group.getItems();
        if (items != null && items.size() > 0) {
            for (AdGroupItem item : items) {
                //子项以自己的广告位ID为键
                AdInstanceInfo sIns = new AdInstanceInfo();

                sIns.setSourceId(item.getSourceId());
                AdSourceInfo sAs = sources.get(item.getSourceId());
                sIns.setSourceName(sAs != null ? sAs.getName() : "");
                sIns.setAppId(sAs != null ? sAs.getAppId() : "");

                // Items take ad type, load mode and rule from the group; only the source and
                // placement ID come from the item.
                sIns.setAdType(group.getAdType());

                sIns.setTypeKey(sIns.buildTypeKey());

                sIns.setPlacementId(item.getPlacementId());
                sIns.setMainPlacementId(group.getPlacementId());

                sIns.setLoadMode(group.getLoadMode());
                sIns.setRule(group.getRule());
                // An item whose placement ID equals the group's replaces the group entry stored
                // above.
                placements.put(sIns.getPlacementId(), sIns);
            }
        }

        return placements;
    }

    /**
     * 获取特定类型的广告位
     */
    public static Map<String, AdInstanceInfo> getPlacementsByType(String placementType) {

        // A null or empty type returns an empty map without loading placements.
        if (TextUtils.isEmpty(placementType)) {
            return new HashMap<>();
        }

        Map<String, AdInstanceInfo> tmpPlacementMap = new HashMap<>();

        Map<String, AdInstanceInfo> placements = getActivePlacements();

        Set<String> plStrs = placements.keySet();

        for(String p : plStrs){
            AdInstanceInfo adInstanceInfo = placements.get(p);
            String type = adInstanceInfo.getTypeKey();
            if(placementType.equals(type)){
                //只返回对应类型的广告
                tmpPlacementMap.put(p, placements.get(p));
            }
        }

        return tmpPlacementMap;

    }

    /**
     * 获取特定广告位对象
     */
    public static AdInstanceInfo getPlacement(String placementId) {

        // A null or empty ID returns null, the same as an unknown ID.
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }

        Map<String, AdInstanceInfo> placements = getActivePlacements();
        if (placements != null && placements.size() > 0) {
            return placements.get(placementId);
        }

        return null;
    }

    /**
     * 返回广告位的加载状态
     */
    public static int getLoadStatus(String placementId) {

        // Returns 2 only when a config exists and the placement's load mode is 4. A missing
        // config, an unknown placement, or any other mode, including mode 7, returns 1.
        AdConfigResponse resp = AdConfigStore.getConfig();

        if (resp == null) {
            SdkLog.warn("[load] config is empty");
            return 1;
        }

        AdInstanceInfo instance = getPlacement(placementId);

        if (instance != null) {
            if (instance.getLoadMode() == 4) {
                return 2;
            } else if (instance.getLoadMode() == 7) {
                //默认源，按未加载处理
            }
        }

        return 1;
    }

    /**
     * 构造默认广告源配置
     */
    public static void registerDefault(JadPlacementParams placementParams) {

        // The instance uses the default source constants, takes its type and placement ID from the
        // params, and reads its appId from ConfigProvider under "AppId".
        AdInstanceInfo defIns = new AdInstanceInfo();

        defIns.setSourceId(AdConstants.DEFAULT_SOURCE_ID);
        defIns.setSourceName(AdConstants.DEFAULT_SOURCE_NAME);

        defIns.setAdType(placementParams.getType());//广告位类型

        defIns.setAppId(ConfigProvider.Holder.INSTANCE.getValue("AppId", String.class)); //APPID

        defIns.setTypeKey(defIns.buildTypeKey());

        defIns.setPlacementId(placementParams.getPlacementId());
        defIns.setMainPlacementId(placementParams.getPlacementId());

        // Mode 7 marks default entries, and getLoadStatus answers 1 for it.
        defIns.setLoadMode(7);
        // Registering the same placement ID again replaces the earlier default.
        defaultPlacements.put(defIns.getMainPlacementId(), defIns);
        SdkLog.info("[load] save default ins ");
    }

}
