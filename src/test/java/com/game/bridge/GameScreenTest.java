package com.game.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.template.feed.ReportManager;
import app.analytics3.AnalyticsServiceImpl;
import app.core.util.SdkContext;
import app.registry.ServiceRegistry;
import app.registry.types.ActivityHook;
import app.sdk.init.SdkApplication;
import app.sdk.init.SdkLifecycle;
import app.sdk.init.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Test
    public void theApplicationStartsTheSdkFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof SdkApplication);
        assertTrue(SdkContext.getContext() instanceof SdkApplication);
        assertTrue(SdkManager.getManager().getApplication() instanceof SdkApplication);
        // the generated registries fill the hooks' slots
        assertTrue(ServiceRegistry.configHolder instanceof AnalyticsServiceImpl);
        assertTrue(ServiceRegistry.clockSource instanceof ReportManager);
    }

    @Test
    public void aDeepLinksParametersReachTheBridge() throws Exception {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), UnityBridgeActivity.class)
                .setData(Uri.parse("game://open?level=7"))
                .putExtra("from", "push");
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class, link).setup().get();

        JSONObject option = new JSONObject(game.getLaunchOption());
        assertEquals("7", option.getString("level"));
        assertEquals("push", option.getString("from"));
        assertSame(game, SdkManager.getManager().getCurrentActivity());
    }

    @Test
    public void applicationExitEndsThroughTheExitCallback() {
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();

        game.applicationExit();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(game.isFinishing());
    }

    @Test
    public void eachLifecycleEventOfTheGameScreenReachesAHookOnce() {
        final List<String> heard = new ArrayList<>();
        ServiceRegistry.parser = new ActivityHook() {
            @Override public void onActivityCreated(Activity activity) { heard.add("created"); }
            @Override public void onActivityResumed(Activity activity) { heard.add("resumed"); }
            @Override public void onActivityPaused(Activity activity) { heard.add("paused"); }
        };
        // Robolectric makes an Application a test but keeps SdkLifecycle's statics: this one registers its callbacks
        SdkLifecycle.appCreated = false;
        SdkLifecycle.setupApplication(RuntimeEnvironment.getApplication());
        try {
            Robolectric.buildActivity(UnityBridgeActivity.class).setup().pause();
            // an activity that the keyword list names is skipped by the callbacks and served by its own calls
            SdkLifecycle.keywordList = new JSONArray().put("unitybridge");
            Robolectric.buildActivity(UnityBridgeActivity.class).setup().pause();
        } finally {
            ServiceRegistry.parser = null;
            SdkLifecycle.keywordList = null;
        }

        assertEquals(Arrays.asList("created", "resumed", "paused", "created", "resumed", "paused"), heard);
    }

    @Test
    public void shockPhoneVibratesWithTheManifestsPermission() throws Exception {
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();

        game.shockPhone();

        assertTrue(shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        PackageInfo info = game.getPackageManager().getPackageInfo(game.getPackageName(), PackageManager.GET_PERMISSIONS);
        assertTrue(Arrays.asList(info.requestedPermissions).contains(Manifest.permission.VIBRATE));
    }
}
