/*
 * Holds one ad download's details, which fromAdInfo copies from a BaseAdInfo and its Parameters
 * together with the caller's start time. The timing and scene settings stay as raw server strings
 * and are parsed only when read. The exposure, exposure interval and install cache getters turn a
 * count of seconds into milliseconds. They fall back to a fixed default on empty, unparsable or
 * non-positive text, while getPopSceneValue clamps the scene to 0 or 1.
 */
package app.ad.promo;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.core.util.Logger;
import app.core.util.TimeConstants;

public class AdDownloadInfo {
    public long adId;
    public String packageName;
    public String popStyle;
    public String brand;       // 品牌客户名称
    public String iconUrl;     // 图片
    public String deeplink;
    public String downloadStartActivityClassName;
    /**
     * Epoch milliseconds set by fromAdInfo from its time argument, not taken from the ad itself.
     */
    public long downloadStartTime;
    public String upId;
    public String validationInfo;
    /**
     * popExposedTime, popExposedIntervalTime and installCacheTime hold whole seconds as text, and
     * their getters do the parsing and defaulting.
     */
    public String popExposedTime;    // 弹窗曝光时间
    public String popExposedIntervalTime;    // 弹窗曝光时间间隔
    public String popScene;
    public String installCacheTime;  // 有效安装缓存

    public String getPopStyle() {
        return popStyle;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getAdId() {
        return adId;
    }

    /**
     * Returns milliseconds, so "30" gives 30 × TimeConstants.secondMillis, while null, "", "abc",
     * "0" or "-3" all give the 15 second default. A failed parse is logged and leaves time at -1,
     * which the positive check then rejects.
     */
    public long getPopExposedIntervalTime() {
        if (!TextUtils.isEmpty(popExposedIntervalTime)) {
            long time = -1L;
            try {
                time = TimeConstants.secondMillis * Long.parseLong(popExposedIntervalTime);
            } catch (Exception e) {
                Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 242), e.getMessage());
            }
            if (time > 0) {
                return time;
            }
        }
        return 15 * TimeConstants.secondMillis;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }
    public String getBrand() {
        return brand;
    }

    public String getUpId() {
        return upId;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    /**
     * Maps the scene text to 0 or 1: "1" gives 1, while null, "", "2", "-1" and unparsable text
     * all give 0. A failed parse leaves value at -1, so the range check resets it as well.
     */
    public int getPopSceneValue() {
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }
        int value = -1;
        try {
            value = Integer.parseInt(popScene);
        } catch (Exception e) {
            Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 204), e.getMessage());
        }
        if (value < 0 || value > 1) {
            value = 0;
        }
        return value;
    }

    /**
     * Returns null when either the ad or its Parameters is missing, so callers must check the
     * result. Ad fields are copied as they are, the Parameters strings are stored unparsed, and
     * time becomes the download start time.
     */
    public static AdDownloadInfo fromAdInfo(BaseAdInfo adInfo, long time) {
        if (adInfo == null) {
            return null;
        }
        BaseAdInfo.Parameters parameters = adInfo.getParameters();
        if (parameters == null) {
            return null;
        }
        AdDownloadInfo downloadInfo = new AdDownloadInfo();
        downloadInfo.setAdId(adInfo.getId());
        downloadInfo.setPackageName(adInfo.getPackageName());
        downloadInfo.setDownloadStartTime(time);
        downloadInfo.setBrand(adInfo.getBrand());
        downloadInfo.setIconUrl(adInfo.getIconUrl());
        downloadInfo.setDeeplink(adInfo.getDeeplink());
        downloadInfo.setValidationInfo(adInfo.getValidationInfo());
        downloadInfo.setUpId(adInfo.getUpId());
        downloadInfo.setDownloadStartActivityClassName(adInfo.getDownloadStartActivityClassName());

        downloadInfo.setPopStyle(parameters.popStyle);
        downloadInfo.setPopExposedTime(parameters.popExposedTime);
        downloadInfo.setPopExposedIntervalTime(parameters.popExposedIntervalTime);
        downloadInfo.setInstallCacheTime(parameters.installCacheTime);
        downloadInfo.setPopScene(parameters.popScene);
        return downloadInfo;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    /**
     * Exposure duration in milliseconds, parsed like getPopExposedIntervalTime but with a 5 second
     * default. DialogPopup schedules its own dismissal after this delay, and ViewPopup passes it
     * to OverlayWindow.create.
     */
    public long getPopExposedTime() {
        if (!TextUtils.isEmpty(popExposedTime)) {
            long time = -1L;
            try {
                time = TimeConstants.secondMillis * Long.parseLong(popExposedTime);
            } catch (Exception e) {
                Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 175), e.getMessage());
            }
            if (time > 0) {
                return time;
            }
        }
        return 5 * TimeConstants.secondMillis;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    /**
     * Converts seconds text to milliseconds, so "3600" gives 3600 × secondMillis. Empty,
     * unparsable or non-positive text yields TimeConstants.dayMillis.
     */
    public long getInstallCacheTime() {
        if (!TextUtils.isEmpty(installCacheTime)) {
            long time = -1L;
            try {
                time = TimeConstants.secondMillis * Long.parseLong(installCacheTime);
            } catch (Exception e) {
                Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 147), e.getMessage());
            }
            if (time > 0) {
                return time;
            }
        }
        return TimeConstants.dayMillis;
    }
}
