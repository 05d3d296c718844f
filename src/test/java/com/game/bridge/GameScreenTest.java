package com.game.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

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
import app.sdk.init.SdkApplication;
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
}
