/*
 * Resolves a process name from its pid by reading the kernel's cmdline file, with a platform
 * fallback for the current process.
 */
package com.pelridex.log.util;

import android.app.Application;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;

/**
 * 进程名。
 */
public final class ProcessUtil {

    /**
     * Reads /proc/&lt;pid&gt;/cmdline; for this process falls back to Application.getProcessName
     * (API 28+). "" when neither gives a name.
     */
    public static String getProcessName(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buffer = new byte[256];
            int len = 0;
            int read;
            // Fills at most 256 bytes, looping because one read may return fewer bytes than asked.
            while (len < buffer.length && (read = in.read(buffer, len, buffer.length - len)) > 0) {
                len += read;
            }
            int end = 0;
            // cmdline separates arguments with NUL bytes, so the name ends at the first 0. For
            // example, "app:remote\0" gives "app:remote".
            while (end < len && buffer[end] != 0) {
                end++;
            }
            // An empty file, or one starting with NUL, falls through to the fallback, as does any
            // read error.
            if (end > 0) {
                return new String(buffer, 0, end, "UTF-8").trim();
            }
        } catch (Exception ignored) {
        }
        // The fallback applies only to the calling process, because Application.getProcessName
        // takes no pid.
        if (pid == Process.myPid() && Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return "";
    }
}
