package com.pelridex.union.sdk.impl;

/**
 * What the reports say about one loaded ad.
 */
public class AdData {
    public String slotId;
    /**
     * The source's unit id, "" for an ad loaded by slot id alone.
     */
    public String unitId;
    /**
     * Package of the app a download ad promotes, "" for other ads.
     */
    public String appPkg;
    /**
     * The request id the ad was loaded under.
     */
    public String uuid;

    public AdData(String slotId, String unitId, String appPkg) {
        this.slotId = slotId;
        this.unitId = unitId;
        this.appPkg = appPkg;
    }
}
