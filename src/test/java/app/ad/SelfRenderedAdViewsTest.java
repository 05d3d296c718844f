package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ad.template.AdWebBridge;
import app.ads.sdk.internal.core.manager.CountDownHelper;

/** The ads the game lays out or that render in a page: native, H5 template and feed. */
@RunWith(RobolectricTestRunner.class)
public class SelfRenderedAdViewsTest {

    final List<String> events = new ArrayList<>();
    Activity activity;
    FrameLayout container;

    @Before
    public void screen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        ShadowLooper.idleMainLooper();
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
    }

    @Test
    public void nativeAdDataIsBoundToTheGamesViewWithItsExposureAndClick() {
        NativeAd nativeAd = new NativeAd();
        final NativeAdData[] data = new NativeAdData[1];
        nativeAd.loader.loadListener = new NativeAd.NativeAdLoadListener() {
            public void onAdLoadSuccess(NativeAdData d) { data[0] = d; }
            public void onAdLoadFailed(int code, String message) { events.add("failed"); }
        };
        nativeAd.loader.handleAdsLoaded(Collections.singletonList(SelfRenderedAdsTest.ad(
                "{\"id\":3,\"title\":\"Game\",\"useAppElements\":false,\"appName\":\"hidden\"}")));
        assertEquals("Game", data[0].getTitle());
        assertNull("app facts only where the ad uses them", data[0].getAppName());

        View view = new View(activity);
        container.addView(view, new FrameLayout.LayoutParams(300, 100));
        nativeAd.registerAdView(view, new NativeAd.NativeAdInteractionListener() {
            public void onAdShow() { events.add("shown"); }
            public void onAdClick() { events.add("clicked"); }
        });
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        view.performClick();
        assertEquals(java.util.Arrays.asList("shown", "clicked"), events);
    }

    @Test
    public void theAdsExposureAndClickReachTheVendorAnalyticsTracker() throws Exception {
        List<com.xiaomi.analytics.Action> tracked = com.xiaomi.analytics.Analytics.getInstance(activity).getTracker("").tracked;
        tracked.clear();
        nativeAdDataIsBoundToTheGamesViewWithItsExposureAndClick();
        for (int i = 0; i < 100 && tracked.size() < 2; i++) {
            Thread.sleep(20);
        }
        // reported from a pool of threads, in either order
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("VIEW", "CLICK")), new java.util.HashSet<>(java.util.Arrays.asList(
                ((com.xiaomi.analytics.AdAction) tracked.get(0)).event, ((com.xiaomi.analytics.AdAction) tracked.get(1)).event)));
    }

    @Test
    public void h5TemplateRendersInTheWebViewAndItsJsClickAndCloseReachTheListener() {
        TemplateAd template = new TemplateAd();
        template.loader.adInfo = SelfRenderedAdsTest.ad("{\"id\":5,\"h5Template\":\"<html><body>ad</body></html>\"}");
        template.show(container, new TemplateAd.TemplateAdInteractionListener() {
            public void onAdShow() { events.add("shown"); }
            public void onAdClick() { events.add("clicked"); }
            public void onAdDismissed() { events.add("dismissed"); }
            public void onAdRenderFailed(int code, String message) { events.add("failed"); }
        });
        ShadowLooper.idleMainLooper();
        WebView web = template.loader.renderer.viewEventHelper.webView;
        assertSame(template.loader.renderer.viewEventHelper, container.getChildAt(0));
        AdWebBridge js = (AdWebBridge) shadowOf(web).getJavascriptInterface("");

        js.onClick("TYPE_ADMARK");
        js.onClick("TYPE_BUTTON");
        js.onClose();
        ShadowLooper.idleMainLooper();
        assertEquals("a click on the ad mark does nothing", java.util.Arrays.asList("shown", "clicked", "dismissed"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void anEmptyTemplateFailsToRender() {
        TemplateAd template = new TemplateAd();
        template.loader.adInfo = SelfRenderedAdsTest.ad("{\"id\":6}");
        template.show(container, new TemplateAd.TemplateAdInteractionListener() {
            public void onAdShow() { events.add("shown"); }
            public void onAdClick() { }
            public void onAdDismissed() { }
            public void onAdRenderFailed(int code, String message) { events.add("failed " + code); }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("failed "));
    }

    @Test
    public void feedMediaIsCachedButItsPageStopsOnTheHiddenLayoutName() throws Exception {
        FeedAd feed = new FeedAd();
        feed.controller.loadListener = new FeedAd.FeedLoadListener() {
            public void onAdRequestSuccess() { events.add("requested"); }
            public void onAdResourceCached() { events.add("cached"); }
            public void onAdLoadFailed(int code, String message) { events.add("failed"); }
        };
        String image = SelfRenderedAdsTest.cache("https://cdn.test/f.png");
        feed.controller.onAdLoaded(SelfRenderedAdsTest.ad("{\"id\":8,\"imageList\":[\"https://cdn.test/f.png\"]}"));
        ShadowLooper.idleMainLooper();
        assertEquals(image, feed.controller.adInfo.getImgLocalPath());

        feed.showAd(activity, container, new FeedAd.FeedInteractionListener() {
            public void onAdShow() { }
            public void onAdClick() { }
            public void onAdClosed() { }
            public void onVideoStart() { }
            public void onVideoPause() { }
            public void onVideoResume() { }
            public void onRenderFail(int code, String message) { events.add("render failed"); }
        });
        assertNull(feed.getAdView());
        assertEquals(java.util.Arrays.asList("requested", "cached", "render failed"), events);
    }

    @Test
    public void aSplashOrFeedWithoutItsAdDataTellsItsListener() {
        SplashAd splash = new SplashAd();
        splash.loader.container = container;
        splash.loader.adListener = new SplashAd.SplashAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdLoadFailed(int code, String message) { events.add("failed " + code); }
            public void onAdRenderFailed() { }
            public void onAdShow() { }
            public void onAdClick() { }
            public void onAdDismissed() { }
        };
        splash.loader.showAd(SelfRenderedAdsTest.ad("{\"id\":9}"));
        assertEquals(java.util.Arrays.asList("loaded", "failed 3000"), events);

        events.clear();
        new FeedAd().showAd(activity, container, new FeedAd.FeedInteractionListener() {
            public void onAdShow() { events.add("shown"); }
            public void onAdClick() { }
            public void onAdClosed() { }
            public void onVideoStart() { }
            public void onVideoPause() { }
            public void onVideoResume() { }
            public void onRenderFail(int code, String message) { }
        });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList("shown"), events);
    }

    @Test
    public void aBannerOutOfSightAtItsRefreshTriesAgainLater() {
        BannerAd banner = new BannerAd();
        banner.loader.adInfo = SelfRenderedAdsTest.ad("{\"id\":4,\"circulationMaxTime\":2,\"refreshInterval\":1000}");
        banner.loader.new BannerInteractionForwarder(null).onAdShow();
        banner.loader.refreshTask.run();
        assertTrue(banner.loader.mainHandler.hasCallbacks(banner.loader.refreshTask));
        banner.loader.destroy();
    }

    @Test
    public void aBannersRefreshStopsListeningOnceItsImageIsIn() throws Exception {
        BannerAd banner = new BannerAd();
        banner.loader.imageCache = SelfRenderedAdsTest.waitingCache();
        banner.loader.adInfo = SelfRenderedAdsTest.ad("{\"id\":4}");
        BaseAdInfo next = SelfRenderedAdsTest.ad("{\"id\":5,\"imageList\":[\"https://cdn.test/next.png\"]}");
        banner.loader.loadImageWithListener(next);
        banner.loader.imageCache.onSuccess("https://cdn.test/next.png");
        assertSame(next, banner.loader.pendingAdInfo);
        assertTrue(banner.loader.imageCache.listeners.isEmpty());
    }

    @Test
    public void aSplashDestroyedWhileShownStopsItsCountdown() throws Exception {
        SplashAd splash = new SplashAd();
        splash.loader.container = container;
        splash.loader.adListener = new SplashAd.SplashAdListener() {
            public void onAdLoaded() { }
            public void onAdLoadFailed(int code, String message) { events.add("failed " + code); }
            public void onAdRenderFailed() { }
            public void onAdShow() { events.add("shown"); }
            public void onAdClick() { }
            public void onAdDismissed() { }
        };
        BaseAdInfo ad = SelfRenderedAdsTest.ad("{\"id\":39}");
        ad.setImgLocalPath(SelfRenderedAdsTest.cache("https://cdn.test/splash.png"));
        splash.loader.showAd(ad);
        assertEquals(Collections.singletonList("shown"), events);
        splash.destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(5, splash.loader.renderer.remainingSeconds);
    }

    @Test
    public void aCountdownCancelledByItsOwnTickStops() {
        final CountDownHelper countDown = new CountDownHelper();
        countDown.start(1000L, 1000L, new Runnable() {
            public void run() {
                events.add("tick");
                countDown.cancel();
            }
        });
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList("tick"), events);
    }
}
