package com.pelridex.union.sdk;

/**
 * One ad request: the union slot id and its options. Fillers rewrite unitId and adCount in place
 * for each backfill source they try.
 */
public class UnionAdSlot {
    private String slotId;
    private String unitId;
    private int orientation;
    private int adCount = 1;

    public String getSlotId() {
        return slotId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public static class Builder {
        private final UnionAdSlot slot = new UnionAdSlot();

        public Builder setSlotId(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        /**
         * 1 = portrait, 2 = landscape.
         */
        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        /**
         * No source here takes an image size, so it is not kept.
         */
        public Builder setImageSize(int width, int height) {
            return this;
        }

        public UnionAdSlot build() {
            return slot;
        }
    }
}
