package app.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.xiaomi.ad.common.onetrack.OneTrackHelper;

import app.bridge2.CacheManager;
import app.core.util.Logger;
import app.core.util.SdkContext;
import app.lifecycle.ActivityTracker;
import app.registry.ServiceRegistry;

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
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        OneTrackHelper.getInstance().init(application);
        CacheManager.init(application);
        StatsReporter.setLevel(2);
        application.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }

    public void activityOnCreate(Activity activity) {
        updateActivity(activity);
        StatsReporter.setLevel(3);
    }

    public void activityOnResume(Activity activity) {
        updateActivity(activity);
    }

    public void activityOnPause(Activity activity) {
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
}
