/*
 * Keeps one process-wide SDK object that stores the ad config and sets up shared services when
 * initialized. initialize creates the object and runs init. If the config and its Context are
 * present, init runs the SDK initializer, registers an activity lifecycle listener, obtains the
 * AdManager and registers a package install/remove receiver. The static getters read the stored
 * config and return "", false or null until initialize has stored a non-null config. checkLibrary
 * and isSdkSupported depend on no stored state.
 */
package com.pelridex.union.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pelridex.sdk.WNAdConfig;
import com.pelridex.union.sdk.core.AdManager;
import com.pelridex.union.sdk.core.InstallReceiver;
import com.pelridex.union.sdk.core.ActivityLifecycleListener;
import com.pelridex.union.sdk.util.AdSdkInitializer;
import com.pelridex.union.sdk.promo.PromotionManager;

public class UnionAdSdk {
    private static UnionAdSdk instance;
    private WNAdConfig mConfig;

    private InstallReceiver mInstallReceiver;

    private UnionAdSdk() {
    }

    /**
     * Returns false only when Class.forName throws ClassNotFoundException. Loading the class also
     * runs its static initializer, and other loading errors are not caught.
     */
    public static boolean checkLibrary(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The match ignores case, so "GDT" and "gdt" both pass. A null name gives false because each
     * literal's equalsIgnoreCase returns false for null.
     */
    public static boolean isSdkSupported(String sdkname) {
        return "tt".equalsIgnoreCase(sdkname) ||
                "gdt".equalsIgnoreCase(sdkname) ||
                "ks".equalsIgnoreCase(sdkname) ||
                "jd".equalsIgnoreCase(sdkname) ||
                "wn".equalsIgnoreCase(sdkname);
    }

    public static String getVersionName() {
        return "1.8.2";
    }

    /**
     * Only a call that finds no instance runs init, so once an instance exists, later calls with
     * another config change nothing. The inner check stops two threads that both passed the outer
     * check from creating two objects.
     */
    public static void initialize(WNAdConfig config) {
        if (instance == null) {
            synchronized (UnionAdSdk.class) {
                if (instance == null) {
                    instance = new UnionAdSdk();
                }
            }
            // init runs even for a null config. The instance then exists with unusable settings,
            // the getters fall back to defaults, and later initialize calls do not retry.
            instance.init(config);
        }
    }

    public static AdManager getAdManager() {
        return AdManager.getInstance();
    }

    public static Promotion getPromotion() {
        return PromotionManager.getInstance();
    }

    public static boolean supportMultiProcess() {
        // Each getter checks the instance and then the config, so calling it before initialize, or
        // after initialize with null, gives the default rather than a NullPointerException.
        return instance != null && UnionAdSdk.instance.mConfig != null && UnionAdSdk.instance.mConfig.isMultiProcess();
    }

    public static String getAppId() {
        return (instance == null || UnionAdSdk.instance.mConfig == null) ? "" : UnionAdSdk.instance.mConfig.getAppId();
    }

    public static String getChannel() {
        return (instance == null || UnionAdSdk.instance.mConfig == null) ? "" : UnionAdSdk.instance.mConfig.getChannel();
    }

    public static boolean isDebug() {
        return instance != null && UnionAdSdk.instance.mConfig != null && UnionAdSdk.instance.mConfig.isDebug();
    }

    public static Context getContext() {
        return (instance == null || UnionAdSdk.instance.mConfig == null) ? null : UnionAdSdk.instance.mConfig.getContext();
    }

    private void init(WNAdConfig config) {
        // The config is stored before validation, so the getters reflect it even when setup below
        // is skipped.
        this.mConfig = config;

        if ((this.mConfig == null) || (this.mConfig.getContext() == null)) {
            Log.e("UAD_LOG", "union sdk init failed, config is null");

        } else {

            AdSdkInitializer.initialize();

            // Setup runs only when the config carries a Context; with a null Context none of these
            // four steps happen.
            registerActivityLifeCycle(this.mConfig.getContext());
            // Called only to obtain the AdManager singleton during init; the returned value is
            // discarded.
            getAdManager();
            initReceiver(mConfig.getContext());
        }
    }

    private void initReceiver(Context context) {

        if (context == null) return;

        // The field guards registration, so the receiver is registered at most once for this
        // object.
        if (null == mInstallReceiver) {
            mInstallReceiver = new InstallReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: data URI, and a filter without this scheme would
            // not match them.
            filter.addDataScheme("package");
            context.registerReceiver(mInstallReceiver, filter);
        }
    }

    /**
     * 注册Activity在生命周期中状态变化的监听。
     *
     * @param context Context，用于获取Application进行监听的注册。
     */
    private void registerActivityLifeCycle(Context context) {
        // A Context that is not the Application itself, such as an Activity, is ignored and no
        // listener is registered.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        }
    }
}
