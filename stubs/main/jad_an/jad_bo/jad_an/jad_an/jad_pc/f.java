// Stand-in for the JD ad SDK's internal page opener (obfuscated jad_an.*, not on Maven Central):
// opens a deep link, falling back to the landing page, or the landing page, with ACTION_VIEW.
package jad_an.jad_bo.jad_an.jad_an.jad_pc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class f {

    public static boolean jad_an(Context context, String deepLink, String landing) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return jad_fs(context, landing);
        }
    }

    public static boolean jad_fs(Context context, String landing) {
        if (TextUtils.isEmpty(landing)) {
            return false;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(landing)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
