/*
 * Adapts one BaseAdInfo to the NativeAdData interface, so callers read ad fields through a single
 * object. Each getter forwards to the held ad info and returns null, or 0 for the int getters,
 * when none is set. The app getters also return null unless the ad info reports that app elements
 * are in use. Getters return real values only after setAdInfo has been called.
 */
package app.ad.nativedata;

import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public class NativeAdDataWrapper implements NativeAdData {
    /**
     * Stays null until setAdInfo runs, and every getter checks it first.
     */
    public BaseAdInfo adInfo;

    public void setAdInfo(BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
    }

    public String getAdMark() {
        if (this.adInfo != null) {
            return this.adInfo.getAdMark();
        }
        return null;
    }

    /**
     * Returns the ad info's target type, since there is no separate ad type field; 0 when no ad
     * info is set.
     */
    public int getAdType() {
        if (this.adInfo != null) {
            return this.adInfo.getTargetType();
        }
        return 0;
    }

    public int getAdStyle() {
        if (this.adInfo != null) {
            return this.adInfo.getAdStyle();
        }
        return 0;
    }

    public String getAppVersion() {
        // App fields are gated: when isUseAppElements is false this returns null even if the ad
        // info carries a version. The second null check can never fail here.
        if (this.adInfo == null || !this.adInfo.isUseAppElements()) {
            return null;
        }
        if (this.adInfo != null) {
            return this.adInfo.getAppVersion();
        }
        return null;
    }

    public String getAppPermission() {
        if (this.adInfo == null || !this.adInfo.isUseAppElements()) {
            return null;
        }
        if (this.adInfo != null) {
            return this.adInfo.getAppPermission();
        }
        return null;
    }

    public String getAppName() {
        if (this.adInfo == null || !this.adInfo.isUseAppElements()) {
            return null;
        }
        if (this.adInfo != null) {
            return this.adInfo.getAppName();
        }
        return null;
    }

    public String getAppDeveloper() {
        if (this.adInfo == null || !this.adInfo.isUseAppElements()) {
            return null;
        }
        if (this.adInfo != null) {
            return this.adInfo.getAppDeveloper();
        }
        return null;
    }

    public String getAppPrivacy() {
        if (this.adInfo == null || !this.adInfo.isUseAppElements()) {
            return null;
        }
        if (this.adInfo != null) {
            return this.adInfo.getAppPrivacy();
        }
        return null;
    }

    public String getTitle() {
        if (this.adInfo != null) {
            return this.adInfo.getTitle();
        }
        return null;
    }

    /**
     * The description comes from the ad info's summary.
     */
    public String getDesc() {
        if (this.adInfo != null) {
            return this.adInfo.getSummary();
        }
        return null;
    }

    /**
     * The button text comes from the ad info's button name.
     */
    public String getButtonText() {
        if (this.adInfo != null) {
            return this.adInfo.getButtonName();
        }
        return null;
    }

    public String getIconUrl() {
        if (this.adInfo != null) {
            return this.adInfo.getIconUrl();
        }
        return null;
    }

    public List<String> getImageList() {
        if (this.adInfo != null) {
            return this.adInfo.getImageList();
        }
        return null;
    }

    public String getVideoUrl() {
        if (this.adInfo != null) {
            return this.adInfo.getVideoUrl();
        }
        return null;
    }
}
