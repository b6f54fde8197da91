package com.pelridex.log.stats;

import org.json.JSONObject;

import com.pelridex.log.WNLogSdk;

/**
 * 使用一句代码上报事件,例如 Analytics2.report("xxx", json)
 */
public final class Analytics2 {

    /**
     * Built with the context WNLogSdk holds when this class is first loaded. A null context leaves
     * the reporter without a database.
     */
    private EventSink sink = new EventReporter(WNLogSdk.getContext());

    private static Analytics2 instance = new Analytics2();

    private Analytics2() {

    }

    /**
     * 上报一个事件
     */
    public static void report(String eventName, JSONObject extra) {
        if (instance == null) {
            instance = new Analytics2();
        }
        if (instance.sink != null) {
            instance.sink.track(eventName,extra);
        }
    }

}
