// Stand-in for the JD ad SDK's internal image loader (obfuscated jad_an.*, not on Maven Central).
// Loads synchronously without network: a local path or file: URL becomes a Drawable and is handed
// to the target; anything else (or an unreadable file) fails.
package jad_an.jad_bo.jad_an.jad_an.jad_jw;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import jad_an.jad_bo.jad_an.jad_an.jad_jw.jad_dq.jad_bo.r;
import jad_an.jad_bo.jad_an.jad_an.jad_jw.jad_hu.a.c_2;

public class e {

    private String url;

    public static e jad_an(Activity activity) {
        return new e();
    }

    public e load_2(String url) {
        this.url = url;
        return this;
    }

    // Cache strategy; this loader keeps no cache.
    public e jad_an(r option) {
        return this;
    }

    public void jad_jt(c_2<Drawable> target) {
        String path = url == null ? null : url.startsWith("file://") ? url.substring(7) : url.startsWith("/") ? url : null;
        Drawable drawable = path != null && new java.io.File(path).isFile() ? Drawable.createFromPath(path) : null;
        if (drawable != null) {
            target.jad_an(drawable, null);
        } else {
            target.jad_bo(null);
        }
    }
}
