package com.pelridex.log;

import com.pelridex.log.stats.DeviceInfo;
import com.pelridex.log.stats.Logger;

/**
 * 日志开关和宿主传入的 OAID。
 */
public final class WNLogSettings {

    /**
     * Turns the SDK's debug output on or off.
     */
    public static void enableLog(boolean enable) {
        Logger.debugEnabled = enable;
    }

    /**
     * Later events carry this value as sdk_oaid.
     */
    public static void setOaid(String oaid) {
        DeviceInfo.getInstance().sdkOaid = oaid;
    }
}
