// Stand-in for the JD ad SDK's internal thread util (obfuscated jad_an.*, not on Maven Central):
// runs on the UI thread.
package jad_an.jad_bo.jad_an.jad_an.jad_pc;

import android.os.Handler;
import android.os.Looper;

public class l {

    public static void jad_hu(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
