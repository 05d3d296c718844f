package app.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.wv.social.SocialAgentManager;
import com.xiaomi.ad.common.onetrack.OneTrackHelper;

import ad.banner.GameSdkBridge;
import ad.template.feed.ReportManager;
import app.analytics2.RemoteConfigStore;
import app.bridge2.CacheManager;
import app.core.ads.sdk.model.ChannelGroup;
import app.config.loader.ConfigLoader;
import app.core.util.Logger;
import app.core.util.SdkContext;
import app.lifecycle.ActivityTracker;
import app.registry.ServiceRegistry;
import app.remote.config.EventTracker;

import java.util.List;

/**
 * SDK 管理：应用与 Activity 的生命周期、当前 Activity 与上下文
 */
public final class SdkManager {

    private static final SdkManager manager = new SdkManager();

    private Application application;
    private Activity currentActivity;
    private boolean initialized;
    private boolean skipLaunchFlow;

    public static SdkManager getManager() {
        return manager;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        ServiceRegistry.load();
        StatsReporter.setLevel(1);
        payManager().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        OneTrackHelper.getInstance().init(application);
        CacheManager.init(application);
        EventTracker.getInstance().init(application);
        ConfigLoader.getInstance().start();
        ReportManager.getInstance().init(GameSdkBridge.getInstance().getAppid());
        StatsReporter.setLevel(2);
        payManager().applicationOnCreate(application);
        application.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }

    public void activityOnCreate(Activity activity) {
        updateActivity(activity);
        StatsReporter.setLevel(3);
        payManager().activityOnCreate(activity);
        SocialAgentManager.getInstance().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        updateActivity(activity);
        payManager().activityOnResume(activity);
        SocialAgentManager.getInstance().activityOnResume(activity);
        EventTracker.getInstance().onActivityResume(activity);
    }

    public void activityOnPause(Activity activity) {
        payManager().activityOnPause(activity);
        SocialAgentManager.getInstance().activityOnPause(activity);
        EventTracker.getInstance().onActivityPause(activity);
    }

    /** 支付、退出弹框等由 app.ui.dialog.SdkManager 承担 */
    private static app.ui.dialog.SdkManager payManager() {
        return app.ui.dialog.SdkManager.getInstance();
    }

    public void showPrivacyPage() {
        GameSdkBridge.getInstance().openPrivacyPolicy();
    }

    public void updateActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Activity getTopActivity() {
        return currentActivity;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return SdkContext.getContext();
    }

    public void setLoggingEnabled(boolean enabled) {
        Logger.setDebugMode(enabled);
    }

    public void init() {
        initialized = true;
        payManager().init(getContext());
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setSkipLaunchFlow(boolean skip) {
        this.skipLaunchFlow = skip;
    }

    public SdkConfig getSdkConfig() {
        return SdkLifecycle.sdkConfig;
    }

    /** The remote config the SDK loaded: its channel groups. */
    public List<ChannelGroup> getConfigInfo() {
        return RemoteConfigStore.getInstance().items;
    }
}
