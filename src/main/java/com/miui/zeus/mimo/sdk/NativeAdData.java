package com.miui.zeus.mimo.sdk;

import java.util.List;

/**
 * A native ad's data as the game reads it to lay the ad out.
 */
public interface NativeAdData {
    String getAdMark();

    int getAdType();

    int getAdStyle();

    String getAppVersion();

    String getAppPermission();

    String getAppName();

    String getAppDeveloper();

    String getAppPrivacy();

    String getTitle();

    String getDesc();

    String getButtonText();

    String getIconUrl();

    List<String> getImageList();

    String getVideoUrl();
}
