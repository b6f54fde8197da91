package com.pelridex.union.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelridex.union.sdk.adapter.ApkInstallTracker;
import com.pelridex.union.sdk.report.AdErrorReporter;

/**
 * Reports the install of an app that a download ad fetched (see ApkInstallTracker.track).
 */
public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            // Untracked packages give null, which the reporter ignores.
            AdErrorReporter.reportInstall(ApkInstallTracker.untrack(intent.getData().getSchemeSpecificPart()));
        }
    }
}
