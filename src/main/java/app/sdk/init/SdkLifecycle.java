/*
 * Routes Android application and activity lifecycle events to SdkManager and to each optional
 * service held in ServiceRegistry, skipping any service slot that is null. The host calls
 * attachBaseContext, then setupApplication, then initSdk, and each runs once because a static flag
 * guards it. Until initSdk runs, activity events are dropped, except that the activity most
 * recently resumed is kept and replayed afterwards. Events reach this class by two routes, the
 * registered activity callbacks and the activity's own forwarding calls, and the last delivered
 * activity and event pair stops one event from being handed on twice.
 */
package app.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.ProcessNameUtils;
import app.util.AssetUtils;
import app.util.LogUtils;
import logging.Logger;
import app.core.util.SdkContext;
import app.startup.task.StartupTaskRunner;
import app.registry.ServiceRegistry;
import app.registry.markers.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkLifecycle {
    /**
     * Config passed to initSdk, which may be null; startSdk reads it to decide whether clockSource
     * gets its context.
     */
    public static SdkConfig sdkConfig;
    /**
     * One-shot guards for attachBaseContext, setupApplication and initSdk; nothing in this class
     * ever resets them.
     */
    public static boolean appCreated;
    public static boolean attached;
    public static boolean sdkInitialized;
    /**
     * Set by handleActivityResumed before initialization and cleared by initSdk once it has been
     * replayed.
     */
    public static Activity pendingActivity;
    /**
     * Activity name keywords read from an asset by loadKeywords; while it is null,
     * isTrackedActivity treats every activity as tracked.
     */
    public static JSONArray keywordList;
    private static final int EVENT_CREATED = 1;
    private static final int EVENT_RESUMED = 2;
    private static final int EVENT_PAUSED = 3;
    /**
     * The last activity and event passed to delivered; lastEvent starts at 0, which is none of the
     * event codes, so the first forwarded event is always handed on.
     */
    private static Activity lastActivity;
    private static int lastEvent;

    public static void attachBaseContext(Application application, Context base) {
        if (attached) {
            return;
        }
        attached = true;
        // MultiDex is installed before any other SDK code runs in this process, so that classes
        // held in secondary dex files can be loaded.
        MultiDex.install(base);
        SdkManager.getManager().applicationAttachBaseContext(application, base);
        // SdkContext must hold the application before startSdk runs, because traceStartup hands
        // SdkContext.getApplication() to the startup tasks.
        SdkContext.initialize(application);
        // Every service hears onAppReady before its onAppAttach, and this happens in every
        // process, not only the main one.
        notifyAppReady();

        if (ServiceRegistry.accountStore != null) {
            ServiceRegistry.accountStore.onAppAttach(application, base);
        }

        // clockSource, configHolder and authToken are attached only in the main process, while
        // accountStore, deviceInfo and parser are attached in every process.
        if (ProcessNameUtils.isMainProcess(application)) {
            if (ServiceRegistry.clockSource != null) {
                ServiceRegistry.clockSource.onAppAttach(application, base);
            }
            if (ServiceRegistry.configHolder != null) {
                ServiceRegistry.configHolder.onAppAttach(application, base);
            }
            if (ServiceRegistry.authToken != null) {
                ServiceRegistry.authToken.onAppAttach(application, base);
            }
            AppInfo.setProcessState(0);
        }

        if (ServiceRegistry.deviceInfo != null) {
            ServiceRegistry.deviceInfo.onAppAttach(application, base);
        }
        if (ServiceRegistry.parser != null) {
            ServiceRegistry.parser.onAppAttach(application, base);
        }
    }

    public static void setupApplication(Application application) {
        if (appCreated) {
            return;
        }
        appCreated = true;

        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 44) + application);
        SdkManager.getManager().applicationOnCreate(application);

        if (ServiceRegistry.accountStore != null) {
            ServiceRegistry.accountStore.onAppCreated(application);
        }

        // In setupApplication only clockSource and configHolder are limited to the main process;
        // authToken gets onAppCreated in every process, unlike in attachBaseContext.
        if (ProcessNameUtils.isMainProcess(application)) {
            if (ServiceRegistry.clockSource != null) {
                ServiceRegistry.clockSource.onAppCreated(application);
            }
            if (ServiceRegistry.configHolder != null) {
                ServiceRegistry.configHolder.onAppCreated(application);
            }
            AppInfo.setProcessState(1);
        }

        if (ServiceRegistry.authToken != null) {
            ServiceRegistry.authToken.onAppCreated(application);
        }
        if (ServiceRegistry.deviceInfo != null) {
            ServiceRegistry.deviceInfo.onAppCreated(application);
        }
        if (ServiceRegistry.parser != null) {
            ServiceRegistry.parser.onAppCreated(application);
        }
        if (ServiceRegistry.screenMetrics != null) {
            ServiceRegistry.screenMetrics.onAppCreated(application);
        }

        // The keyword list is loaded before the callbacks are registered, so the first activity
        // event is already filtered by it.
        loadKeywords(application);

        // Only the created, resumed, paused and destroyed callbacks are forwarded; started,
        // stopped and save-state callbacks do nothing.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                handleActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                handleActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                handleActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                handleActivityDestroyed(activity);
            }
        });
    }

    public static void initSdk(final Context context, SdkConfig config) {
        if (sdkInitialized) {
            return;
        }
        sdkConfig = config;
        // The flag is set before the replay at the end of this method; otherwise
        // handleActivityCreated would return early and handleActivityResumed would only store the
        // activity again.
        sdkInitialized = true;

        // With a null config, the logging switches of Logger and SdkManager keep whatever state
        // they already had.
        if (config != null) {
            Logger.getInstance().setEnabled(config.getDebugEnabled());
            SdkManager.getManager().setLoggingEnabled(config.getDebugEnabled());
        }

        if (pendingActivity != null) {
            // SdkManager learns of the waiting activity before its init() runs.
            SdkManager.getManager().updateActivity(pendingActivity);
        }

        SdkManager.getManager().init();
        if (ServiceRegistry.accountStore != null) {
            ServiceRegistry.accountStore.onAttachContext(context);
        }

        // When screenMetrics is present, startSdk is postponed until that service invokes the sink
        // callback, so the order of the attach calls below is not tied to startup; without it,
        // startup runs at once, before authToken and the other services are attached.
        if (ServiceRegistry.screenMetrics != null) {
            ServiceRegistry.screenMetrics.setSink(new Callback() {
                @Override
                public void execute() {
                    startSdkFromContext(context);
                }
            });
            ServiceRegistry.screenMetrics.onAttachContext(context);
        } else {
            startSdk(context);
        }

        if (ServiceRegistry.authToken != null) {
            ServiceRegistry.authToken.onAttachContext(context);
        }
        if (ServiceRegistry.configUtil != null) {
            ServiceRegistry.configUtil.onAttachContext(context);
        }
        if (ServiceRegistry.parser != null) {
            ServiceRegistry.parser.onAttachContext(context);
        }
        if (ServiceRegistry.deviceInfo != null) {
            ServiceRegistry.deviceInfo.onAttachContext(context);
        }

        // Replay the activity that was resumed before initialization finished.
        if (pendingActivity != null) {
            // Both steps go through the public handlers, so an activity that isTrackedActivity
            // rejects is not replayed here.
            handleActivityCreated(pendingActivity);
            handleActivityResumed(pendingActivity);
            pendingActivity = null;
        }
    }

    public static void handleActivityCreated(Activity activity) {
        // Drops the event before initialization, for a null activity, and for an activity whose
        // name matches the keyword list.
        if (!sdkInitialized || activity == null || !isTrackedActivity(activity.getLocalClassName())) {
            return;
        }
        activityCreated(activity);
    }

    private static void activityCreated(Activity activity) {
        // Recording the pair first lets a forwarded onCreate call for the same activity see the
        // event as already delivered.
        delivered(activity, EVENT_CREATED);
        SdkManager.getManager().activityOnCreate(activity);

        if (ServiceRegistry.accountStore != null) {
            ServiceRegistry.accountStore.onActivityCreated(activity);
        }
        if (ServiceRegistry.clockSource != null) {
            ServiceRegistry.clockSource.onActivityCreated(activity);
        }
        if (ServiceRegistry.configHolder != null) {
            ServiceRegistry.configHolder.onActivityCreated(activity);
        }
        if (ServiceRegistry.authToken != null) {
            ServiceRegistry.authToken.onActivityCreated(activity);
        }
        if (ServiceRegistry.deviceInfo != null) {
            ServiceRegistry.deviceInfo.onActivityCreated(activity);
        }
        if (ServiceRegistry.configUtil != null) {
            ServiceRegistry.configUtil.onActivityCreated(activity);
        }
        if (ServiceRegistry.parser != null) {
            ServiceRegistry.parser.onActivityCreated(activity);
        }
    }

    public static void handleActivityResumed(Activity activity) {
        // Before initialization, only remember the activity for a later replay.
        if (!sdkInitialized) {
            // A null activity is stored too; the null check in initSdk then skips the replay.
            pendingActivity = activity;
            return;
        }

        if (!sdkInitialized || activity == null || !isTrackedActivity(activity.getLocalClassName())) {
            return;
        }
        activityResumed(activity);
    }

    private static void activityResumed(Activity activity) {
        delivered(activity, EVENT_RESUMED);
        SdkManager.getManager().activityOnResume(activity);
        if (ServiceRegistry.accountStore != null) {
            ServiceRegistry.accountStore.onActivityResumed(activity);
        }
        if (ServiceRegistry.clockSource != null) {
            ServiceRegistry.clockSource.onActivityResumed(activity);
        }
        if (ServiceRegistry.configHolder != null) {
            ServiceRegistry.configHolder.onActivityResumed(activity);
        }
        if (ServiceRegistry.authToken != null) {
            ServiceRegistry.authToken.onActivityResumed(activity);
        }
        if (ServiceRegistry.deviceInfo != null) {
            ServiceRegistry.deviceInfo.onActivityResumed(activity);
        }
        if (ServiceRegistry.configUtil != null) {
            ServiceRegistry.configUtil.onActivityResumed(activity);
        }
        if (ServiceRegistry.parser != null) {
            ServiceRegistry.parser.onActivityResumed(activity);
        }
    }

    public static void handleActivityPaused(Activity activity) {
        if (!sdkInitialized || activity == null || !isTrackedActivity(activity.getLocalClassName())) {
            return;
        }
        activityPaused(activity);
    }

    private static void activityPaused(Activity activity) {
        delivered(activity, EVENT_PAUSED);
        SdkManager.getManager().activityOnPause(activity);
        if (ServiceRegistry.accountStore != null) {
            ServiceRegistry.accountStore.onActivityPaused(activity);
        }
        if (ServiceRegistry.clockSource != null) {
            ServiceRegistry.clockSource.onActivityPaused(activity);
        }
        if (ServiceRegistry.configHolder != null) {
            ServiceRegistry.configHolder.onActivityPaused(activity);
        }
        if (ServiceRegistry.authToken != null) {
            ServiceRegistry.authToken.onActivityPaused(activity);
        }
        if (ServiceRegistry.deviceInfo != null) {
            ServiceRegistry.deviceInfo.onActivityPaused(activity);
        }
        if (ServiceRegistry.configUtil != null) {
            ServiceRegistry.configUtil.onActivityPaused(activity);
        }
        if (ServiceRegistry.parser != null) {
            ServiceRegistry.parser.onActivityPaused(activity);
        }
    }

    // The activity's own calls (ActivityLifecycleHandler) hand on each event that the activity callbacks have not
    // just handed on: those of the activities in the keyword list and those that came before the SDK's start.
    public static void onCreate(Activity activity) {
        if (isUndelivered(activity, EVENT_CREATED)) {
            activityCreated(activity);
        }
    }

    public static void onResume(Activity activity) {
        if (isUndelivered(activity, EVENT_RESUMED)) {
            activityResumed(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (isUndelivered(activity, EVENT_PAUSED)) {
            activityPaused(activity);
        }
    }

    /**
     * Unlike the other forwarding calls, new intents and activity results are not checked against
     * sdkInitialized or the keyword list.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        dispatchNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Only the single last pair is remembered. For example, the callbacks deliver (A, resumed) and
     * A's onResume call is then skipped; but if another event is delivered in between, the repeat
     * is no longer recognised and is handed on again.
     */
    private static boolean isUndelivered(Activity activity, int event) {
        return sdkInitialized && activity != null && (activity != lastActivity || event != lastEvent);
    }

    private static void delivered(Activity activity, int event) {
        lastActivity = activity;
        lastEvent = event;
    }

    /**
     * Destruction reaches only accountStore and clockSource and does not update the last delivered
     * pair.
     */
    public static void handleActivityDestroyed(Activity activity) {
        if (!sdkInitialized || activity == null || !isTrackedActivity(activity.getLocalClassName())) {
            return;
        }

        if (ServiceRegistry.accountStore != null) {
            ServiceRegistry.accountStore.onActivityDestroyed(activity);
        }
        if (ServiceRegistry.clockSource != null) {
            ServiceRegistry.clockSource.onActivityDestroyed(activity);
        }
    }

    /**
     * Activity results reach deviceInfo first and then authToken.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (ServiceRegistry.deviceInfo != null) {
            ServiceRegistry.deviceInfo.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (ServiceRegistry.authToken != null) {
            ServiceRegistry.authToken.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void dispatchNewIntent(Activity activity, Intent intent) {
        if (ServiceRegistry.deviceInfo != null) {
            ServiceRegistry.deviceInfo.onNewIntent(intent);
        }
    }

    public static void startSdk(Context context) {
        // Reached either directly from initSdk or through the screenMetrics sink.
        SdkManager.getManager().setSkipLaunchFlow(true);
        traceStartup(context);

        // clockSource gets its context here only if a config was given and it reports analytics as
        // enabled.
        if (sdkConfig != null && sdkConfig.getAnalyticsEnabled() && ServiceRegistry.clockSource != null) {
            ServiceRegistry.clockSource.onAttachContext(context);
        }
        if (ServiceRegistry.configHolder != null) {
            ServiceRegistry.configHolder.onAttachContext(context);
        }
    }

    public static void startSdkFromContext(Context context) {
        startSdk(context);
    }

    public static void traceStartup(Context context) {
        String content = Base64DecryptUtils.decrypt(new byte[]{}, 181);
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 119), content);
        // Runs the startup tasks against the application stored by SdkContext.initialize in
        // attachBaseContext.
        StartupTaskRunner.runAll(SdkContext.getApplication());
    }

    // Returns false when the activity name matches an entry of the keyword list.
    public static boolean isTrackedActivity(String activityName) {
        String activity = activityName;
        String logValue = Base64DecryptUtils.decrypt(new byte[]{}, 134) + activityName;
        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 37), logValue);

        // An empty name or a missing keyword list counts as tracked and returns true.
        if (TextUtils.isEmpty(activityName) || keywordList == null) {
            logValue = HexDecryptUtils.decrypt(new byte[]{}, 26) + activityName;
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 4), logValue);
            return true;
        }

        // Matching ignores case and works both ways: for the name "ui.SplashActivity", the keyword
        // "splash" matches because the name contains it, and the keyword
        // "com.app.ui.splashactivity" matches because it contains the name.
        for (int i = 0; i < keywordList.length(); i++) {
            try {
                // The name is lowercased again on every pass, so the final log line shows the
                // lowercased name.
                activity = activity.toLowerCase();
                String keyword = keywordList.getString(i).toLowerCase();
                // Empty keywords are skipped, because every string contains the empty string and
                // would match every activity.
                if (TextUtils.isEmpty(keyword)) {
                    continue;
                }
                if (activity.contains(keyword) || keyword.contains(activity)) {
                    logValue = Base64DecryptUtils.decrypt(new byte[]{}, 181) + activity;
                    LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 55), logValue);
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        logValue = HexDecryptUtils.decrypt(new byte[]{}, 26) + activity;
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 4), logValue);
        return true;
    }

    public static void loadKeywords(Context context) {
        // The asset text is parsed as a JSON object, and keywordList is replaced only when the
        // object has the expected key.
        String assetText = AssetUtils.readAssetText(Base64DecryptUtils.decrypt(new byte[]{}, 110), context);
        try {
            JSONObject json = new JSONObject(assetText);
            if (json.has(Base64DecryptUtils.decrypt(new byte[]{}, 128))) {
                keywordList = json.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 232));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void activityIdle(Activity activity) {
    }

    public static void activityStarted(Activity activity) {
    }

    public static void activityStopped(Activity activity) {
    }

    /**
     * Announces readiness to all seven service slots in a fixed order; attachBaseContext calls it
     * once, after SdkContext is set up and before the per-service attach calls.
     */
    public static void notifyAppReady() {
        if (ServiceRegistry.accountStore != null) {
            ServiceRegistry.accountStore.onAppReady();
        }
        if (ServiceRegistry.clockSource != null) {
            ServiceRegistry.clockSource.onAppReady();
        }
        if (ServiceRegistry.configHolder != null) {
            ServiceRegistry.configHolder.onAppReady();
        }
        if (ServiceRegistry.authToken != null) {
            ServiceRegistry.authToken.onAppReady();
        }
        if (ServiceRegistry.deviceInfo != null) {
            ServiceRegistry.deviceInfo.onAppReady();
        }
        if (ServiceRegistry.configUtil != null) {
            ServiceRegistry.configUtil.onAppReady();
        }
        if (ServiceRegistry.parser != null) {
            ServiceRegistry.parser.onAppReady();
        }
    }
}
