/*
 * Writes one warning-level Android log line per ad flow step, joining type, stage, code and
 * message with pipes.
 */
package ad.log;

import android.util.Log;

/**
 * 广告流程日志
 */
public class AdLogger {

    public static final String TYPE_SPLASH = "splash";
    public static final String STAGE_SHOW = "show";

    public static void log(String type, String stage, int code, String msg) {
        Log.w("AdLog", type + "|" + stage + "|" + code + "|" + msg);
    }
}
