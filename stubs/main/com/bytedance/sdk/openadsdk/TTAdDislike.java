// Stand-in for the Pangle (TT) ad SDK (com.bytedance.sdk.openadsdk, not served): the dislike
// callback an express ad reports to when its close mark is tapped.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onShow();

        void onCancel();
    }
}
