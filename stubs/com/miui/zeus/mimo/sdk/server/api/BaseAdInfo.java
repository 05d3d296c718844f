/*
 * Stand-in for the mimo ad SDK's ad info (outside code, not served by any registry): one ad of the ad server's
 * answer as Gson reads it, plus what the loaders set on it (local paths of its cached media, the activity it
 * shows in, the refresh settings of its slot).
 */
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAdInfo {

    public static final int TARGET_TYPE_DOWNLOAD = 2;

    /** Values of the last ad shown, shared with the ad reports. */
    public static HashMap adInfoMap = new HashMap();

    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    private long id;
    private String upId;
    private String templateType;
    private String title;
    private String summary;
    private String brand;
    private String adMark;
    private String bannerText;
    private String buttonName;
    private String iconUrl;
    private String videoUrl;
    private List<String> imageList;
    private List<String> appScreenshotUrls;
    private String h5Template;
    private String packageName;
    private String actionUrl;
    private String deeplink;
    private String landingPageUrl;
    private String floatCardData;
    private String jumpTargetType;
    private String validationInfo;
    private String downloadStartActivityClassName;
    private String appName;
    private String templateAppName;
    private String appDeveloper;
    private String appVersion;
    private String appPrivacy;
    private String appPermission;
    private String adPassBack;
    private int targetType;
    private int adStyle;
    private boolean useAppElements;
    private boolean popupActivate;
    private boolean aa;
    private boolean rewardAutoSkip;
    private Integer skipMode;
    private JsonArray dspWeight;
    private Parameters parameters;
    private List<String> viewMonitorUrls;
    private List<String> clickMonitorUrls;
    private List<String> playMonitorUrls;
    private List<String> stopMonitorUrls;
    private List<String> finishMonitorUrls;
    private long refreshInterval;
    private int circulationMaxTime;

    private transient String imgLocalPath;
    private transient String iconLocalPath;
    private transient String videoLocalPath;
    private transient Map<String, String> appScreenshotsLocalPath;
    private transient long downloadStartTime;
    private transient ClickEventType clickEventType;
    private transient WeakReference<Activity> launchActivity;

    /** The skip mode of the ad, or defaultMode where it has none. */
    public static int getSkipMode(BaseAdInfo adInfo, int defaultMode) {
        return adInfo == null || adInfo.skipMode == null ? defaultMode : adInfo.skipMode;
    }

    public BaseAdInfo cloneByJson() {
        return GsonHolder.b().fromJson(GsonHolder.b().toJson(this), BaseAdInfo.class);
    }

    public long getId() { return id; }
    public String getUpId() { return upId; }
    public String getTemplateType() { return templateType; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getBrand() { return brand; }
    public String getAdMark() { return adMark; }
    public String getBannerText() { return bannerText; }
    public String getButtonName() { return buttonName; }
    public String getIconUrl() { return iconUrl; }
    public String getVideoUrl() { return videoUrl; }
    public String getH5Template() { return h5Template; }
    public String getPackageName() { return packageName; }
    public String getActionUrl() { return actionUrl; }
    public String getDeeplink() { return deeplink; }
    public String getLandingPageUrl() { return landingPageUrl; }
    public String getFloatCardData() { return floatCardData; }
    public String getJumpTargetType() { return jumpTargetType; }
    public String getValidationInfo() { return validationInfo; }
    public String getDownloadStartActivityClassName() { return downloadStartActivityClassName; }
    public String getAppName() { return appName; }
    public String getAppDeveloper() { return appDeveloper; }
    public String getAppVersion() { return appVersion; }
    public String getAppPrivacy() { return appPrivacy; }
    public String getAppPermission() { return appPermission; }
    public String getAdPassBack() { return adPassBack; }
    public int getTargetType() { return targetType; }
    public int getAdStyle() { return adStyle; }
    public boolean isUseAppElements() { return useAppElements; }
    public boolean isPopupActivate() { return popupActivate; }
    public boolean isAA() { return aa; }
    public boolean rewardAutoSkip() { return rewardAutoSkip; }
    public Parameters getParameters() { return parameters; }
    public List<String> getViewMonitorUrls() { return viewMonitorUrls; }
    public List<String> getClickMonitorUrls() { return clickMonitorUrls; }
    public List<String> getPlayMonitorUrls() { return playMonitorUrls; }
    public List<String> getStopMonitorUrls() { return stopMonitorUrls; }
    public List<String> getFinishMonitorUrls() { return finishMonitorUrls; }
    public long getRefreshInterval() { return refreshInterval; }
    public void setRefreshInterval(long refreshInterval) { this.refreshInterval = refreshInterval; }
    public int getCirculationMaxTime() { return circulationMaxTime; }
    public void setCirculationMaxTime(int circulationMaxTime) { this.circulationMaxTime = circulationMaxTime; }
    public String getImgLocalPath() { return imgLocalPath; }
    public void setImgLocalPath(String path) { this.imgLocalPath = path; }
    public String getIconLocalPath() { return iconLocalPath; }
    public void setIconLocalPath(String path) { this.iconLocalPath = path; }
    public String getVideoLocalPath() { return videoLocalPath; }
    public void setVideoLocalPath(String path) { this.videoLocalPath = path; }
    public void setAppScreenshotsLocalPath(Map<String, String> paths) { this.appScreenshotsLocalPath = paths; }
    public long getDownloadStartTime() { return downloadStartTime; }
    public void setDownloadStartTime(long time) { this.downloadStartTime = time; }
    public void setClickEventType(ClickEventType type) { this.clickEventType = type; }
    public void setLaunchActivity(Activity activity) { this.launchActivity = new WeakReference<Activity>(activity); }

    public String getTemplateAppName() {
        return TextUtils.isEmpty(templateAppName) ? appName : templateAppName;
    }

    public List<String> getImageList() {
        return imageList == null ? new ArrayList<String>() : imageList;
    }

    public List<String> getAppScreenshotUrls() {
        return appScreenshotUrls == null ? new ArrayList<String>() : appScreenshotUrls;
    }

    /** The first image of the ad. */
    public String getAssetImageUrl() {
        return imageList == null || imageList.isEmpty() ? null : imageList.get(0);
    }

    /** The ad's main medium: its video, else its first image. */
    public String getFirstAssetUrl() {
        return isVideoAd() ? videoUrl : getAssetImageUrl();
    }

    public boolean isVideoAd() {
        return !TextUtils.isEmpty(videoUrl);
    }

    public boolean isAppDownloadAd() {
        return targetType == TARGET_TYPE_DOWNLOAD;
    }

    public CharSequence getAdMarkSpannable() {
        return new SpannableString(adMark == null ? "" : adMark);
    }

    public JSONArray getDspWeight() {
        try {
            return dspWeight == null ? null : new JSONArray(dspWeight.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /** The skip button shows once the video has played skipSeconds, or when forced. */
    public boolean isShowSkipButton(long position, long duration, long skipSeconds, boolean force) {
        return force || position >= Math.min(skipSeconds * 1000, duration);
    }

    /** As above, with one skip time for short videos and one for long ones (over 30 s). */
    public boolean isShowSkipButton(long position, long duration, int shortSkipSeconds, int longSkipSeconds,
                                    boolean force) {
        return isShowSkipButton(position, duration, duration > 30000 ? longSkipSeconds : shortSkipSeconds, force);
    }
}
