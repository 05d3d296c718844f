package ad.template.feed;

import static ad.bridge.core.AdRequest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.banner.AdSlotConfig;
import ad.banner.GameSdkBridge;
import ad.bridge.core.AdContainerManager;
import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import ad.core.AdManager;
import ad.json.AdPayload;
import ad.loader.AdLoader;
import ads.nativead.view.SplashAdView2;
import ads.view.AdViewBinder;
import ads.view.NativeAdView;
import app.ad.SelfRenderedAdsTest;
import app.sdk.init.SdkManager;

/**
 * The native and feed ads of FeedAdHelper (ReportManager's type switch compares with hidden strings): the front
 * end's request is answered by the test with ad data, as in MediationAdsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeFeedAdsTest {
    FeedAdHelper helper;
    Activity activity;
    GameSdkBridge bridge = GameSdkBridge.getInstance();
    final List<AdPayload> sent = new ArrayList<>();
    final List<Integer> told = new ArrayList<>();

    @Before
    public void setUp() {
        SdkManager.getManager().applicationOnCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getManager().activityOnResume(activity);
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        ReportManager.instance = null;
        helper = ReportManager.getInstance().retrier;
        // the ad server's address is hidden: the front ends' requests stop here, and a test answers them
        AdLoader.instance = new AdLoader() {
            @Override
            public void onResult(AdPayload request) {
                sent.add(request);
            }
        };
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        AdLoader.instance = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onGameTold(AdSlotConfig config) {
        told.add(config.getMode());
    }

    void answer(String json) {
        sent.get(sent.size() - 1).params.onAdsLoaded(json == null ? Collections.emptyList()
                : Collections.singletonList(SelfRenderedAdsTest.ad(json)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeAdOfAPositionLoadsGivesItsDataAndReachesTheOverlayTypeSwitch() {
        AdRequest request = AdManager.getInstance().getRequest("native-1");
        request.setSlotId("n-1");
        helper.enqueue(request);
        answer("{\"id\":3,\"title\":\"Space Miner\",\"imageList\":[\"https://cdn.test/n.png\"]}");
        assertTrue(bridge.isAdReady("native-1"));
        assertEquals("Space Miner", request.getAdView().getHeadline());
        assertTrue(bridge.getNativeData("native-1").contains("\"title\":\"Space Miner\""));
        bridge.showMsgAD("native-1", "");
        // the ad types are hidden (""): dispatchNativeAd takes its unknown-type path, and the game hears a failure
        assertEquals(Arrays.asList(1), told);
    }

    @Test
    public void feedAdShowsInTheRequestsContainerAndIsClosed() throws Exception {
        AdRequest request = new AdRequest(new HashMap<String, String>());
        List<Integer> events = new ArrayList<>();
        request.setListener((r, event) -> events.add(event));
        helper.loadFeedAd(request);
        SelfRenderedAdsTest.cache("https://cdn.test/f.png");
        answer("{\"id\":4,\"title\":\"Feed\",\"imageList\":[\"https://cdn.test/f.png\"]}");
        assertTrue(request.getAdView().getTag() instanceof FeedAd);
        helper.handleResult(request, null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertSame(activity, AdContainerManager.getManager().containers.get("").getContext());
        helper.handleEvent(request);
        // its page's layout name is hidden: the front end tells a render failure, and the empty container no show
        assertEquals(MimoAdError.ERROR_3001.ERROR_MSG, request.errorReason);
        assertEquals(Arrays.asList(EVENT_LOADED, EVENT_FAILED, EVENT_CLOSED), events);
    }

    @Test
    public void aNativeAdsLaidOutViewIsHandedToItsFrontEndForExposureAndClick() {
        AdRequest request = new AdRequest(new HashMap<String, String>());
        List<Integer> events = new ArrayList<>();
        request.setListener((r, event) -> events.add(event));
        helper.loadNativeAd(request);
        answer("{\"id\":5,\"title\":\"Native\"}");
        FrameLayout view = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(300, 100));
        // as an overlay lays the ad out (AdBannerView.applyLayoutParams)
        request.getAdView().layoutAd(new AdViewBinder(view), new ArrayList<View>(), null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        view.performClick();
        assertEquals(Arrays.asList(EVENT_LOADED, EVENT_SHOWN, EVENT_CLICKED), events);
    }

    @Test
    public void theSplashsWaterfallLoadsItsNextPlacementUntilNoneIsLeft() {
        AdRequest request = new AdRequest(new HashMap<String, String>());
        request.setSlotId("s-1,s-2");
        List<Integer> events = new ArrayList<>();
        request.setListener((r, event) -> events.add(event));
        SplashAdView2 splash = new SplashAdView2(activity, new NativeAdView(activity, request));
        // its picture failed to load
        splash.drawBitmap(null);
        assertEquals("s-2", request.getPlacementId());
        assertTrue(events.isEmpty());
        splash.drawBitmap(null);
        assertEquals(Arrays.asList(EVENT_FAILED), events);
    }

    @Test
    public void aLoadWithoutAnAdFailsAndTheShowStopsForWantOfAView() {
        AdRequest request = AdManager.getInstance().getRequest("native-2");
        helper.enqueue(request);
        answer(null);
        assertNull(request.getAdView());
        assertEquals("", bridge.getNativeData("native-2"));
        bridge.showMsgAD("native-2", "");
        assertEquals("the load's failure alone", Arrays.asList(1), told);
    }
}
