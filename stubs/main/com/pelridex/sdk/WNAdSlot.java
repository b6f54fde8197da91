// Stand-in for the WN ad SDK (com.pelridex.sdk, not served): one ad request.
package com.pelridex.sdk;

public class WNAdSlot {
    private String slotId;
    private int orientation;
    private int adCount = 1;

    public String getSlotId() {
        return slotId;
    }

    public static class Builder {
        private final WNAdSlot slot = new WNAdSlot();

        public Builder setSlotId(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public WNAdSlot build() {
            return slot;
        }
    }
}
