// Stand-in for the JD ad SDK (com.jd.ad.sdk, not on Maven Central): placement parameters.
package com.jd.ad.sdk.work;

public class JadPlacementParams {

    private final String placementId;
    private final int type;

    public JadPlacementParams(String placementId, int type) {
        this.placementId = placementId;
        this.type = type;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getType() {
        return type;
    }
}
