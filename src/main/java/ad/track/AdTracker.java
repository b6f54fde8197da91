/*
 * Logs one impression line, then runs the given action synchronously on the caller's thread.
 */
package ad.track;

import android.util.Log;

/**
 * 曝光跟踪：记录一次曝光后执行动作
 */
public class AdTracker {

    public static void track(Runnable action) {
        Log.i("AdTracker", "impression");
        action.run();
    }
}
