/*
 * Writes SDK messages to logcat under the WNLogger tag. debug output appears only while
 * debugEnabled is true, while info and error always print.
 */
package com.pelridex.log.stats;

import android.util.Log;

/**
 * 日志输出封装
 */
public final class Logger {

    public static boolean debugEnabled = false; // debug 开关 false:不输出日志


    public static void debug(String data) {
        if (debugEnabled) {
            Log.d("WNLogger", data);
        }
    }

    public static void info(String data) {
        Log.i("WNLogger", data, null);
    }

    public static void error(String data, Throwable e) {
        Log.e("WNLogger", data, e);
    }
}
