// Stand-in for the GDT action-report SDK (com.qq.gdt.action, not served): logs the action it
// is given.
package com.qq.gdt.action;

import android.util.Log;

public final class GDTAction {
    private GDTAction() {
    }

    public static void logAction(String action) {
        Log.i("GDTAction", "logAction " + action);
    }
}
