/*
 * Uncaught-exception handler that reports crashes whose stack trace mentions the SDK's package,
 * then passes every crash on to the handler that was installed before it. install creates an
 * instance. Its constructor makes the instance the process-wide default handler and records the
 * install time, which is later used to compute duration.
 */
package com.pelridex.log.stats;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelridex.log.WNLogSdk;
import com.pelridex.log.util.ProcessUtil;

/**
 * 未捕获异常处理器: 崩溃堆栈涉及 SDK 时上报 app_crash 事件，
 * 然后交给原来的默认处理器。
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler{

    private long startTime;
    /**
     * Field initializers run before the constructor body, so this holds the previous default
     * handler before the constructor replaces it with this one.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * 设置该CrashHandler为默认异常处理器
     */
    private CrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(this);
        startTime = System.currentTimeMillis();
    }

    public static CrashHandler install(){
        return new CrashHandler();
    }


    /**
     * 收集崩溃信息并上报
     * @param thread 发生异常的线程
     * @param ex 捕获未处理的异常(ex)
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean appCrash = false;
        long endTime = System.currentTimeMillis();
        // 判断崩溃堆栈中是否包含 SDK 的包名
        try {
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            ex.printStackTrace(pw);
            String stackTrace = writer.toString();
            if (stackTrace != null) {
                // This is a plain substring match on the SDK package name, so frames from its
                // subpackages count as well.
                appCrash = stackTrace.contains(WNLogSdk.class.getPackage().getName());
            }
        } catch (Throwable ignore) {
        }

        if(appCrash){
            // Duration is the time since install: installed at 1000 ms and crashed at 61000 ms
            // gives "60000".
            final long duration  = endTime - startTime;
            JSONObject custom = new JSONObject();
            try {
                custom.put("p_name", ProcessUtil.getProcessName(android.os.Process.myPid()));
                custom.put("t_name",Thread.currentThread().getName());
                custom.put("c_loader",Thread.currentThread().getContextClassLoader().toString());
                StringWriter writer = new StringWriter();
                PrintWriter pw = new PrintWriter(writer);
                ex.printStackTrace(pw);
                String stackTrace = writer.toString();
                custom.put("stack_trace",stackTrace);
                custom.put("timestamp",String.valueOf(endTime));
                custom.put("duration",String.valueOf(duration));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Inside track, an app_crash event always goes to the database on this thread, so it
            // is stored before the default handler runs.
            Analytics.report("app_crash",custom);
        }

        // 交给原来的默认异常处理器处理
        if (defaultHandler != null && defaultHandler != this) {
            // The check against this instance keeps the handler from calling itself in a loop.
            defaultHandler.uncaughtException(thread,ex);
        }

    }


}
