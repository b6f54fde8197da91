// Stand-in for the WN ad SDK (com.pelridex.sdk, not served): one ad request; the stand-in
// keeps only the slot id (orientation and ad count change nothing here).
package com.pelridex.sdk;

public class WNAdSlot {
    private String slotId;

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
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public WNAdSlot build() {
            return slot;
        }
    }
}
