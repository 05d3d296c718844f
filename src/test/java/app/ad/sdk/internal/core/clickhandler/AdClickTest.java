package app.ad.sdk.internal.core.clickhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Actions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import ad.analytics.track.AdMonitorReporter;
import app.core.util.SdkContext;
import app.lifecycle.ActivityTracker;
import app.ad.promo.PackageAddedReceiver;

@RunWith(RobolectricTestRunner.class)
public class AdClickTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void click(String json) {
        new AdClickHandler<BaseAdInfo>(app, new AdMonitorReporter<>(app, "ads"))
                .handleClick(GsonHolder.b().fromJson(json, BaseAdInfo.class), null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void install(String pkg) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        pm.addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Main"));
    }

    @Test
    public void clickOpensTheDeepLinkElseTheLandingPage() throws Exception {
        install("com.example.shop");
        click("{\"id\":1,\"deeplink\":\"shop://item/7\",\"packageName\":\"com.example.shop\"}");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("shop://item/7", opened.getDataString());
        assertEquals("com.example.shop", opened.getPackage());

        click("{\"id\":2,\"landingPageUrl\":\"https://shop.example/sale\"}");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondClickWithinASecondIsIgnored() throws Exception {
        AdClickHandler<BaseAdInfo> handler = new AdClickHandler<>(app, new AdMonitorReporter<>(app, "ads"));
        BaseAdInfo ad = GsonHolder.b().fromJson("{\"id\":4,\"deeplink\":\"shop://item/7\"}", BaseAdInfo.class);
        handler.handleClick(ad, null);
        handler.handleClick(ad, null);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadAdClickDownloadsAndTheInstallBringsThePopupThatOpensTheApp() throws Exception {
        // the start does this once a process; Robolectric makes a new Application for each test
        SdkContext.appContext = app;
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        ViewGroup screen = (ViewGroup) Robolectric.buildActivity(android.app.Activity.class).setup()
                .windowFocusChanged(true).get().getWindow().getDecorView();
        click("{\"id\":3,\"targetType\":2,\"packageName\":\"com.example.game\",\"deeplink\":\"game://start\","
                + "\"actionUrl\":\"https://cdn.example/game.apk\",\"popupActivate\":true,"
                + "\"parameters\":{\"popStyle\":\"B\",\"popScene\":\"1\"}}");
        await(() -> shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount() == 1);

        install("com.example.game");
        // Robolectric drops the data scheme of a manifest receiver's filter, so the system's broadcast goes in
        new PackageAddedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        await(() -> screen.getChildAt(screen.getChildCount() - 1) instanceof ActivatePopupStyleViewB);
        ((ViewGroup) screen.getChildAt(screen.getChildCount() - 1)).getChildAt(3).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("game://start", opened.getDataString());
        assertEquals("com.example.game", opened.getPackage());
    }

    @Test
    public void aClickReportedWithoutViewParamsKeepsTheAdsClickMonitors() {
        BaseAdInfo ad = GsonHolder.b().fromJson("{\"id\":5,\"clickMonitorUrls\":[\"https://m.example/c\"]}", BaseAdInfo.class);
        AdAction action = Actions.newAdAction("CLICK");
        // as reportEvent does, with no report params
        new AdMonitorReporter<BaseAdInfo>(app, "ads").addMonitorUrls(action, AdEvent.CLICK, null, ad);
        assertEquals(Collections.singletonList("https://m.example/c"), action.adMonitors);
    }
}
