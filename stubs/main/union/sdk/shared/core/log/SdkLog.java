// Stand-in for the shared union ad SDK (union.sdk.shared, not on Maven Central): its logger.
package union.sdk.shared.core.log;

import android.util.Log;

public class SdkLog {

    public static void warn(String msg) {
        Log.w("UnionSdk", msg);
    }

    public static void info(String msg) {
        Log.i("UnionSdk", msg);
    }
}
