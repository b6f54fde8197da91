// Stand-in for the JD ad SDK's internal logger (obfuscated jad_an.*, not on Maven Central).
package jad_an.jad_bo.jad_an.jad_an.jad_pc;

import android.util.Log;

public class o {

    public static void a(String msg) {
        Log.d("JadSdk", msg);
    }
}
