/*
 * Starts the SDK automatically when the app process starts, using this content provider's onCreate
 * as the hook, because the platform creates declared providers before the Application's onCreate.
 * It reads three entries from the app's manifest meta-data through readMetaData: an auto-init
 * switch, the app id and the channel. Unless the switch reads "false", it builds an SdkConfig from
 * those entries and the provider's context and passes it to WNLogSdk.initialize. The provider
 * serves no data, and every query and change method returns null or 0.
 */
package com.pelridex.log.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.pelridex.log.SdkConfig;
import com.pelridex.log.WNLogSdk;
import com.pelridex.log.stats.Logger;

/**
 * SDK 自动初始化服务。
 * 通过 ContentProvider 自动初始化 SDK
 */
public class WNLoggerInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        String autoinit = readMetaData(getContext(), "PELRIDEX_LOG_AUTO_INIT");

        // Only an explicit "false", in any letter case, turns initialization off. A missing entry
        // reads as an empty string, so the SDK still initializes.
        if ("false".equalsIgnoreCase(autoinit)) {
            Logger.info("WNLogSDK 自动初始化已关闭, 请使用Java代码初始化SDK");
        } else {
            // An exception thrown while building the config or initializing is swallowed, so app
            // startup goes on without the SDK.
            try {
                WNLogSdk.initialize(new SdkConfig.SdkConfigBuilder()
                        .setAppId(readMetaData(getContext(), "PELRIDEX_LOG_APPID"))
                        .setChannel(readMetaData(getContext(), "PELRIDEX_LOG_CHANNEL"))
                        .setContext(getContext())
                        .build());
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Returns the meta-data value for key as a string. It returns an empty string when the context
     * is null, the package info is not found, the app has no meta-data or the key is absent.
     * Non-string values go through toString, so an integer entry 12345 yields "12345".
     */
    private static String readMetaData(Context context, String key) {
        String result = "";
        if (context == null) {
            return result;
        }
        ApplicationInfo app;
        try {
            app = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (app == null) {
                return result;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return result;
        }
        Bundle metaData = app.metaData;
        if (metaData != null) {
            Object value = metaData.get(key);
            if (value != null) {
                result = value.toString();
            }
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
