package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.xiaomi.onetrack.data.AppContext;

/**
 * 埋点库的持久化信息（配置、密钥、时间）与本应用的版本信息
 */
public class AppInfo {
    private static final String PREFS_NAME = "onetrack_app_info";
    private static final String KEY_CONFIG_DATA = "config_data";
    private static final String KEY_CONFIG_EXPIRY = "config_expiry";
    private static final String KEY_CONFIG_VERSION = "config_version";
    private static final String KEY_STORED_CONFIG = "stored_config";
    private static final String KEY_CONFIG_UPDATE_TIME = "config_update_time";
    private static final String KEY_LAST_EVENT_TIME = "last_event_time";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getConfigData() {
        return prefs().getString(KEY_CONFIG_DATA, "");
    }

    public static void setConfigData(String data) {
        prefs().edit().putString(KEY_CONFIG_DATA, data).apply();
    }

    public static long getConfigExpiry() {
        return prefs().getLong(KEY_CONFIG_EXPIRY, 0);
    }

    public static void setConfigExpiry(long expiry) {
        prefs().edit().putLong(KEY_CONFIG_EXPIRY, expiry).apply();
    }

    public static void setConfigVersion(String version) {
        prefs().edit().putString(KEY_CONFIG_VERSION, version).apply();
    }

    public static String getStoredConfig() {
        return prefs().getString(KEY_STORED_CONFIG, "");
    }

    public static void setStoredConfig(String config) {
        prefs().edit().putString(KEY_STORED_CONFIG, config).apply();
    }

    public static void setConfigUpdateTime(long time) {
        prefs().edit().putLong(KEY_CONFIG_UPDATE_TIME, time).apply();
    }

    public static void setLastEventTime(long time) {
        prefs().edit().putLong(KEY_LAST_EVENT_TIME, time).apply();
    }

    public static long getInstallTime() {
        PackageInfo info = packageInfo();
        return info != null ? info.firstInstallTime : 0;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionName : "";
    }

    public static String getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? String.valueOf(info.versionCode) : "";
    }

    private static PackageInfo packageInfo() {
        try {
            Context context = AppContext.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Logger.warn("AppInfo", "package info: " + e);
            return null;
        }
    }
}
