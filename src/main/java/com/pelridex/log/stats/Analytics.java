/*
 * Static entry point that passes each reported event to one EventReporter. That reporter is
 * created when the class first loads, with the SDK context available at that moment.
 */
package com.pelridex.log.stats;

import org.json.JSONObject;

import com.pelridex.log.WNLogSdk;

/**
 * 使用一句代码上报事件,例如 Analytics.report("xxx", json)
 */
public final class Analytics {

    private EventSink sink = new EventReporter(WNLogSdk.getContext());

    private static Analytics instance = new Analytics();

    private Analytics() {

    }

    /**
     * 上报一个事件
     */
    public static void report(String eventName, JSONObject extra) {
        if (instance == null) {
            instance = new Analytics();
        }
        if (instance.sink != null) {
            instance.sink.track(eventName,extra);
        }
    }

}
