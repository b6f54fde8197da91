// Stand-in for the GDT ad SDK (com.qq.e, not served): one feed ad's view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context, String text) {
        super(context);
        TextView body = new TextView(context);
        body.setText(text);
        addView(body);
    }

    public void destroy() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
