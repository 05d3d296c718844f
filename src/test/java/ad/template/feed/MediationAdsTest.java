package ad.template.feed;

import static ad.bridge.core.AdRequest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.yh.mjzxs.mig.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.banner.AdSlotConfig;
import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import ad.core.AdManager;
import ad.json.AdPayload;
import ad.loader.AdLoader;
import app.ad.SelfRenderedAdsTest;
import app.ad.template.AdWebBridge;
import app.template.web.WebTemplateView;
import app.sdk.init.SdkManager;

/**
 * The mediation ads, each from its manager in ReportManager (the type switch compares with hidden strings); the
 * mediation SDK hands each load on to the mimo front end, whose request the test answers with ad data.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationAdsTest {
    Activity activity;
    AdHost host;
    ReportManager rm;
    final List<Integer> events = new ArrayList<>();
    final List<AdPayload> sent = new ArrayList<>();
    final List<AdSlotConfig> told = new ArrayList<>();

    @Before
    public void setUp() {
        SdkManager.getManager().applicationOnCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getManager().activityOnResume(activity);
        host = new AdHost(activity);
        ReportManager.instance = null;
        MimoSdkInitializer.instance = null;
        AdSlot.instance = null;
        rm = ReportManager.getInstance();
        rm.init("app-1");
        // the ad server's address is hidden: the front ends' requests stop here, and a test answers them
        AdLoader.instance = new AdLoader() {
            @Override
            public void onResult(AdPayload request) {
                sent.add(request);
            }
        };
        idle();
    }

    @After
    public void realLoader() {
        AdLoader.instance = null;
    }

    AdRequest request(String type, String placementId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TYPE, type);
        params.put(KEY_PLACEMENT_ID, placementId);
        AdRequest request = new AdRequest(params);
        request.setListener((r, event) -> events.add(event));
        return request;
    }

    /** The ad server's answer to the mimo front end's last request: one ad. */
    void answer(String json) {
        sent.get(sent.size() - 1).params.onAdsLoaded(Collections.singletonList(SelfRenderedAdsTest.ad(json)));
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the front end's threads until the request has heard n events. */
    void await(int n) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < n; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    View top() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bannerPlacedAtTheBottomStopsAtItsHiddenLayoutAndIsClosed() throws Exception {
        AdRequest banner = request("banner", "b-1");
        rm.sender.release(banner);
        rm.sender.loadBannerAsync(banner, host);
        idle();
        SelfRenderedAdsTest.cache("https://cdn.test/b.png");
        answer("{\"id\":1,\"imageList\":[\"https://cdn.test/b.png\"]}");
        await(3);
        View container = top();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        rm.sender.addBanner(banner);
        assertNull(container.getParent());
        assertEquals("the banner's layout name is hidden", Arrays.asList(EVENT_LOADED, EVENT_FAILED, EVENT_CLOSED), events);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's mode, where the picture file is decoded for real
    public void interstitialShown() throws Exception {
        AdRequest ad = request("interstitial", "i-1");
        rm.cleaner.loadAd(ad);
        SelfRenderedAdsTest.cache("https://cdn.test/i.png");
        answer("{\"id\":7,\"templateType\":\"TEMPLATE_GH\",\"imageList\":[\"https://cdn.test/i.png\"]}");
        await(1);
        rm.cleaner.showAd(ad, host);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList(EVENT_LOADED, EVENT_SHOWN), events);
    }

    @Test
    public void splashShownAndDismissed() throws Exception {
        AdRequest splash = request("splash", "s-1");
        rm.collector.finishRequest(splash);
        rm.collector.showRewardVideo(splash, host);
        idle();
        SelfRenderedAdsTest.cache("https://cdn.test/s.png");
        answer("{\"id\":2,\"imageList\":[\"https://cdn.test/s.png\"]}");
        await(1);
        ViewGroup container = (ViewGroup) top();
        assertTrue(container.getChildAt(0) instanceof EventRecordRelativeLayout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(Arrays.asList(EVENT_LOADED, EVENT_SHOWN, EVENT_SHOW_COMPLETE, EVENT_CLOSED), events);
    }

    @Test
    public void rewardVideoShownCompletedAndRewarded() throws Exception {
        AdRequest video = request("video", "r-1");
        rm.notifier.loadAd(video);
        SelfRenderedAdsTest.cache("https://cdn.test/r.mp4");
        answer("{\"id\":9,\"videoUrl\":\"https://cdn.test/r.mp4\"}");
        await(1);
        rm.notifier.showAd(video, host);
        ActivityController<RewardVideoAdActivity> screen = Robolectric.buildActivity(RewardVideoAdActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(screen.get().videoView).getOnCompletionListener().onCompletion(null);
        screen.destroy();
        assertEquals(Arrays.asList(EVENT_LOADED, EVENT_SHOWN, EVENT_REWARDED), events);
    }

    @Test
    public void templateRenderedAndDismissed() throws Exception {
        AdRequest template = request("template", "t-1");
        rm.uploader.postShowTemplate(template);
        answer("{\"id\":5,\"h5Template\":\"<html><body>ad</body></html>\"}");
        await(1);
        rm.uploader.onAdReady(template, template.getAdView());
        idle();
        ViewGroup slot = template.getAdView().findViewById(R.id.wok);
        WebTemplateView page = (WebTemplateView) slot.getChildAt(0);
        ((AdWebBridge) shadowOf(page.webView).getJavascriptInterface("")).onClose();
        idle();
        assertEquals(0, slot.getChildCount());
        assertEquals(Arrays.asList(EVENT_LOADED, EVENT_SHOWN, EVENT_CLOSED), events);
    }

    @Test
    public void aLoadFailsAtTheHiddenAddressAndTheGameHearsIt() throws Exception {
        AdLoader.instance = null;
        EventBus.getDefault().register(this);
        rm.cleaner.loadAd(AdManager.getInstance().getRequest("level-end"));
        for (int i = 0; i < 100 && told.isEmpty(); i++) {
            idle();
            Thread.sleep(20);
        }
        EventBus.getDefault().unregister(this);
        assertEquals("level-end", told.get(0).getAdId());
        assertEquals("failed", 1, told.get(0).getMode());
    }

    @Subscribe
    public void onGameTold(AdSlotConfig config) {
        told.add(config);
    }

    @Test
    public void theGameHearsOneResultPerOpening() throws Exception {
        EventBus.getDefault().register(this);
        AdRequest video = AdManager.getInstance().getRequest("reward");
        rm.notifier.loadAd(video);
        SelfRenderedAdsTest.cache("https://cdn.test/r.mp4");
        answer("{\"id\":9,\"videoUrl\":\"https://cdn.test/r.mp4\"}");
        for (int i = 0; i < 100 && !video.isLoaded(); i++) {
            idle();
            Thread.sleep(20);
        }
        rm.notifier.showAd(video, host);
        Robolectric.buildActivity(RewardVideoAdActivity.class, shadowOf(activity).getNextStartedActivity()).setup().destroy();

        AdRequest banner = AdManager.getInstance().getRequest("bottom");
        rm.sender.release(banner);
        rm.sender.loadBannerAsync(banner, host);
        idle();
        SelfRenderedAdsTest.cache("https://cdn.test/b.png");
        answer("{\"id\":1,\"imageList\":[\"https://cdn.test/b.png\"]}");
        for (int i = 0; i < 100 && told.size() < 2; i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        EventBus.getDefault().unregister(this);
        // the video closed before its end, the banner's render failed (its layout name is hidden), then it closed
        assertEquals(2, told.size());
        assertEquals("reward", told.get(0).getAdId());
        assertEquals("failed", 1, told.get(0).getMode());
        assertEquals("bottom", told.get(1).getAdId());
        assertEquals("failed", 1, told.get(1).getMode());
    }

    @Test
    public void anAdClosedBeforeItShowedTellsOneFailureAndItsLateLoadIsNotTold() throws Exception {
        EventBus.getDefault().register(this);
        AdRequest banner = AdManager.getInstance().getRequest("top");
        rm.sender.release(banner);
        rm.sender.loadBannerAsync(banner, host);
        idle();
        rm.sender.addBanner(banner);
        SelfRenderedAdsTest.cache("https://cdn.test/b.png");
        answer("{\"id\":1,\"imageList\":[\"https://cdn.test/b.png\"]}");
        for (int i = 0; i < 100 && !banner.failed; i++) {
            idle();
            Thread.sleep(20);
        }
        // an earlier video was rewarded; this one is closed while it loads
        rm.notifier.rewarded = true;
        AdRequest video = AdManager.getInstance().getRequest("reward-2");
        rm.notifier.loadAd(video);
        rm.notifier.removeAd(video);
        EventBus.getDefault().unregister(this);
        assertTrue("the late load reached the banner", banner.failed);
        assertEquals(2, told.size());
        assertEquals("top", told.get(0).getAdId());
        assertEquals("failed", 1, told.get(0).getMode());
        assertEquals("reward-2", told.get(1).getAdId());
        assertEquals("failed", 1, told.get(1).getMode());
    }

    @Test
    public void secondOpenUnknownTypeAndShowWithoutLoadTakeTheCodesOwnPaths() {
        AdRequest first = request("banner", "b-1");
        AdRequest second = request("banner", "b-2");
        rm.sender.loadBannerAsync(first, host);
        idle();
        View firstContainer = top();
        rm.sender.loadBannerAsync(second, host);
        idle();
        View secondContainer = top();
        rm.sender.addBanner(second);
        assertNull(firstContainer.getParent());
        assertNull(secondContainer.getParent());

        events.clear();
        View before = top();
        AdRequest unknown = request("no-such-type", "u-1");
        rm.enqueue(unknown);
        rm.handleResult(unknown, host);
        idle();
        assertSame(before, top());
        assertTrue(events.isEmpty());

        rm.notifier.showAd(request("video", "r-3"), host);
        assertEquals(Arrays.asList(EVENT_FAILED), events);
    }

    @Test
    public void aFailedSdkStartGoesOnAsASuccessDoes() {
        ReportManager.instance = null;
        MimoSdkInitializer.instance = null;
        rm = ReportManager.getInstance();
        rm.init("");
        rm.enqueue(request("banner", "b-1"));
        idle();
        assertFalse(MimoSdkInitializer.getInstance().isInitialized());
        // the waiting request is replayed, finds the SDK not started, waits again and leaves with the list
        assertTrue(rm.pending.isEmpty());
    }

    @Test
    public void theSdkStartsOnAnInitAfterAFailedOne() {
        MimoSdkInitializer.instance = null;
        MimoSdkInitializer sdk = MimoSdkInitializer.getInstance();
        List<String> answered = new ArrayList<>();
        sdk.init("", () -> answered.add("failed"));
        idle();
        sdk.init("app-2", () -> answered.add("started"));
        idle();
        assertTrue(sdk.isInitialized());
        assertEquals(Arrays.asList("failed", "started"), answered);
    }

    @Test
    public void twoInitsBeforeTheSdkAnswersAreBothAnswered() {
        MimoSdkInitializer.instance = null;
        List<String> answered = new ArrayList<>();
        MimoSdkInitializer.getInstance().init("app-2", () -> answered.add("first"));
        MimoSdkInitializer.getInstance().init("app-2", () -> answered.add("second"));
        idle();
        assertEquals(Arrays.asList("first", "second"), answered);
    }

    @Test
    public void anEventReportedBeforeTheSdkStartsGoesOutOnceItHasStarted() {
        ReportManager.instance = null;
        MimoSdkInitializer.instance = null;
        rm = ReportManager.getInstance();
        sent.clear();
        rm.reportEvent("feed", "stage", "1", "app-2");
        idle();
        // the event is a request of its own, which the SDK's start hands to the front end
        assertEquals(1, sent.size());
    }
}
