// Stand-in for the JD ad SDK's internal screen util (obfuscated jad_an.*, not on Maven Central): dp to px.
package jad_an.jad_bo.jad_an.jad_an.jad_pc;

import android.content.Context;

public class h {

    public static int jad_an(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
