/*
 * Reports ad errors as one error-level Android log line, joining event, scene, code and message
 * with pipes.
 */
package ad.sdk.core.internal.report;

import android.util.Log;

/**
 * 广告异常上报
 */
public class AdLogger {

    public static final String EVENT_ERROR = "error";
    public static final String SCENE_RENDER = "render";

    public static void report(String event, String scene, int code, String msg) {
        Log.e("AdReport", event + "|" + scene + "|" + code + "|" + msg);
    }
}
