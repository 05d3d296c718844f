package com.tortevan.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ad.banner.GameSdkBridge;
import app.analytics.AppUsageManager;
import app.analytics.UsageTimer;
import app.analytics3.AnalyticsAdapter;
import app.registry.ServiceRegistry;
import app.sdk.behavior.BehaviorTracker;
import app.sdk.init.SdkConfig;
import app.sdk.init.SdkLifecycle;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void loadPlugins() throws Exception {
        // the plugin list's asset and tag names are hidden (""), so the test names the plugin to the manager's loader
        AnalyticsManager manager = AnalyticsManager.getInstance();
        Field field = AnalyticsManager.class.getDeclaredField("plugins");
        field.setAccessible(true);
        if (((List<AnalyticsAdapter>) field.get(manager)).isEmpty()) {
            Method load = AnalyticsManager.class.getDeclaredMethod("loadPluginClass", String.class, android.content.Context.class);
            load.setAccessible(true);
            load.invoke(manager, "com.milevio.wrapper.AnalyticsWrapper", RuntimeEnvironment.getApplication());
            load.invoke(manager, "com.sytarex.stats.StatsAdapter", RuntimeEnvironment.getApplication());
        }
        MobclickAgent.calls.clear();
        // an earlier test's game screen may have started the SDK before the plugin was named
        SdkLifecycle.sdkInitialized = false;
        Field initialized = AnalyticsManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(manager, false);
    }

    @Test
    public void gameEventReachesThePlugins() {
        assertTrue(ServiceRegistry.configHolder != null);
        HashMap<String, String> values = new HashMap<>();
        values.put("level", "3");
        GameSdkBridge.getInstance().TJCustomEvent("level_up", values);
        GameSdkBridge.getInstance().startLevel("3");
        GameSdkBridge.getInstance().TJPayAndBuy(6, "gem", 10, 0.6, 5);
        // the game screen's TJPayCharge(order, level 3, price 600) on pay type 5
        GameSdkBridge.getInstance().reportPayResult("o1", 5, 3, 600);
        assertTrue(MobclickAgent.calls.get(0), MobclickAgent.calls.get(0).startsWith("onEventObject level_up {"));
        assertTrue(MobclickAgent.calls.get(0).contains("level=3"));
        assertEquals("startLevel 3", MobclickAgent.calls.get(1));
        assertEquals("pay 6.0 gem 10 0.6 25", MobclickAgent.calls.get(2));
        assertEquals("pay 6.0 3 1 6.0 25", MobclickAgent.calls.get(3));
        assertTrue(BehaviorTracker.getInstance().events.contains("level_up {level=3}"));
    }

    @Test
    public void lifecycleReachesThePlugins() {
        SdkLifecycle.initSdk(RuntimeEnvironment.getApplication(), new SdkConfig.Builder().build());
        // what the Application's activity callbacks hand to SdkLifecycle
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkLifecycle.handleActivityResumed(activity);
        SdkLifecycle.handleActivityPaused(activity);
        assertTrue(MobclickAgent.calls.contains("onResume Activity"));
        assertTrue(MobclickAgent.calls.contains("onPause Activity"));
    }

    @Test
    public void anSdkStartedWithoutAConfigServesTheLifecycle() {
        SdkLifecycle.initSdk(RuntimeEnvironment.getApplication(), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkLifecycle.handleActivityResumed(activity);
        assertTrue(MobclickAgent.calls.contains("onResume Activity"));
    }

    @Test
    public void playTimeAccumulatesAcrossPauseAndResume() {
        // the tracking plugin's init starts the play-time timers through the stats facade
        SdkLifecycle.initSdk(RuntimeEnvironment.getApplication(), new SdkConfig.Builder().build());
        UsageTimer timer = AppUsageManager.shared().timers.get(0);
        long before = timer.totalDuration;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkLifecycle.handleActivityResumed(activity);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        SdkLifecycle.handleActivityPaused(activity);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        SdkLifecycle.handleActivityResumed(activity);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        SdkLifecycle.handleActivityPaused(activity);
        assertEquals(8, timer.totalDuration - before);
    }
}
