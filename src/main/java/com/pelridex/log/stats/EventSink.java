/*
 * Contract for accepting one named event with extra JSON fields.
 */
package com.pelridex.log.stats;

import org.json.JSONObject;

public interface EventSink {

    /**
     * 上报一个事件
     */
    void track(String eventName, JSONObject extra);

}
