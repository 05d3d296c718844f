package com.xiaomi.onetrack.util;

import android.os.Build;

import app.ouid.provider.OuidManager;

import java.util.Locale;

/**
 * 埋点库的开关与系统信息：隐私、联网、停用开关由 OneTrack 设置
 */
public class CommonUtil {
    public static volatile boolean networkAccessEnabled = false;
    public static volatile boolean privacyAccepted = false;
    public static volatile boolean disabled = false;
    public static volatile boolean testMode = false;

    // 未同意隐私政策或不允许联网时，不联网、不取设备标识
    public static boolean isRestricted(String tag) {
        boolean restricted = !privacyAccepted || !networkAccessEnabled;
        if (restricted) {
            Logger.debug(tag, "restricted: privacy " + privacyAccepted + ", network " + networkAccessEnabled);
        }
        return restricted;
    }

    public static boolean isDisabled(String tag) {
        if (disabled) {
            Logger.debug(tag, "disabled");
        }
        return disabled;
    }

    // 系统属性为 true 时开关打开
    public static boolean isFlagSet(String name) {
        return Boolean.parseBoolean(OuidManager.callSystemProperty(name, "false"));
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isGlobalBuild() {
        return isInternational();
    }

    public static boolean isInternational() {
        return false;
    }

    public static boolean hasRegionOverride() {
        return false;
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getAppVersion() {
        return AppInfo.getVersionName();
    }

    public static String getAccountId() {
        return "";
    }

    public static String getBuildType() {
        return Build.TYPE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean shouldUseDeviceOaid() {
        return false;
    }
}
