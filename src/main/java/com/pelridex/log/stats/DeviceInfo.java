/*
 * Process-wide singleton of device and app facts, created eagerly when the class loads. init fills
 * the public fields from the package manager, system services, storage stats and secure settings.
 * A read inside a try block that fails keeps the field's previous value, while failures elsewhere
 * propagate out of init and leave later fields unfilled. The getters read live values each call:
 * build properties, the carrier, a device id persisted in SharedPreferences, the IMEI when
 * permitted, and the host-supplied OAID.
 */
package com.pelridex.log.stats;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 设备信息, 由 WNLogSdk.initialize 从设备读取。
 */
public final class DeviceInfo {

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares
     * these fields.
     */
    private static final DeviceInfo instance = new DeviceInfo();

    /** New for every process. */
    public final String sessionId = UUID.randomUUID().toString();
    public String mediaName;
    public String appName;
    public String appVersion;
    public String cpuInfo;
    public int cpuCoreNum;
    public long totalRam;
    public long totalCapacity;
    public long remainCapacity;
    public String macAddress;
    public String androidId;
    /** The OAID handed in by the host (WNLogSettings.setOaid). */
    public String sdkOaid;
    public List<String> packageList;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * Reads the fields from the device. A field that cannot be read keeps its previous value.
     */
    public void init(Context context) {
        // A null context throws NullPointerException here, before any field is changed.
        PackageManager pm = context.getPackageManager();
        mediaName = context.getPackageName();
        // loadLabel returns a CharSequence, and String.valueOf turns it into a plain String.
        appName = String.valueOf(context.getApplicationInfo().loadLabel(pm));
        try {
            // A missing package leaves appVersion at its earlier value, which is null on the first
            // run.
            appVersion = pm.getPackageInfo(mediaName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        cpuInfo = Build.HARDWARE;
        // Counts processors available to the runtime, which can differ from the physical core
        // count.
        cpuCoreNum = Runtime.getRuntime().availableProcessors();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Total RAM in bytes, as reported by the activity manager.
        totalRam = memoryInfo.totalMem;
        // Sizes are for the data partition, in bytes. getTotalBytes and getAvailableBytes need API
        // 18 or later.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        totalCapacity = statFs.getTotalBytes();
        remainCapacity = statFs.getAvailableBytes();
        try {
            // Any failure here, such as a missing Wi-Fi service or missing connection info, is
            // swallowed and the old MAC value is kept.
            macAddress = ((WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception ignored) {
        }
        // Read fresh on each init, unlike getDeviceId, which stores its first value.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        List<String> packages = new ArrayList<>();
        // Collects package names only. Flags 0 asks for no extra package details.
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        // Assigned after the loop, so the field switches from the old list straight to the
        // complete new one.
        packageList = packages;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns an empty string when the telephony service is absent.
        return tm != null ? tm.getNetworkOperatorName() : "";
    }

    /**
     * Stable per install: the Android id (or a random UUID when there is none), stored on first
     * use.
     */
    public String getDeviceId(Context context) {
        // The id lives in the private "wn_stats" preferences under "device_id" and survives
        // restarts.
        SharedPreferences sp = context.getSharedPreferences("wn_stats", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        // An empty stored value counts as missing and is generated again.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            // apply writes asynchronously, and the id is returned at once either way.
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * "" without the phone-state permission or when the system refuses it.
     */
    public String getImei(Context context) {
        // Checking the permission first lets a missing grant return "" without calling the
        // telephony API.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // A null id from the system becomes "", so this method never returns null.
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The SDK reads no OAID of its own, so this is the host's (WNLogSettings.setOaid), "" when none.
     */
    public String getOaid() {
        return sdkOaid != null ? sdkOaid : "";
    }

    public String getUserAgent() {
        // Returns null when the http.agent property is not set.
        return System.getProperty("http.agent");
    }
}
