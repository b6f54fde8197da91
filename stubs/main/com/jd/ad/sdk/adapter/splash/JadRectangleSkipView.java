// Stand-in for the JD ad SDK (com.jd.ad.sdk, not on Maven Central): the splash skip button.
// jad_an arms it with a countdown in seconds, jad_fq starts the countdown (one tick a second,
// callback jad_an at zero); a tap calls onClick.
package com.jd.ad.sdk.adapter.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class JadRectangleSkipView extends TextView {

    public interface jad_an_2 {
        void jad_an(View view);

        void onClick(View view);
    }

    private int skipTime;
    private int remaining;
    private jad_an_2 callback;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            setText("跳过 " + remaining);
            if (remaining > 0) {
                postDelayed(this, 1000);
            } else if (callback != null) {
                callback.jad_an(JadRectangleSkipView.this);
            }
        }
    };

    public JadRectangleSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void jad_an(int skipTime, final jad_an_2 cb) {
        this.skipTime = skipTime;
        this.callback = cb;
        setText("跳过 " + skipTime);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cb.onClick(v);
            }
        });
    }

    public void jad_fq() {
        removeCallbacks(tick);
        remaining = skipTime;
        setText("跳过 " + remaining);
        postDelayed(tick, 1000);
    }
}
