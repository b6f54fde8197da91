/*
 * Immutable ad source record holding a numeric id, a name and the app id used for that source, all
 * fixed at construction.
 */
package ad.sdk.core.internal.model.config;

/**
 * 广告源
 */
public class AdSourceInfo {

    private final int id;
    private final String name;
    private final String appId;

    public AdSourceInfo(int id, String name, String appId) {
        this.id = id;
        this.name = name;
        this.appId = appId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }
}
