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

import com.xiaomi.ad.mediation.MMPlaceholder;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.yh.mjzxs.mig.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import app.sdk.init.SdkManager;

/** The mediation ads, each from its manager in ReportManager (the type switch compares with hidden strings). */
@RunWith(RobolectricTestRunner.class)
public class MediationAdsTest {
    Activity activity;
    AdHost host;
    ReportManager rm;
    final List<Integer> events = new ArrayList<>();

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
        idle(0);
    }

    AdRequest request(String type, String placementId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TYPE, type);
        params.put(KEY_PLACEMENT_ID, placementId);
        AdRequest request = new AdRequest(params);
        request.setListener((r, event) -> events.add(event));
        return request;
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    View top() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bannerShownAtTheBottomAndClosed() {
        AdRequest banner = request("banner", "b-1");
        rm.sender.release(banner);
        rm.sender.loadBannerAsync(banner, host);
        idle(0);
        FrameLayout container = (FrameLayout) top();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertTrue(container.getChildAt(0) instanceof MMPlaceholder);
        rm.sender.addBanner(banner);
        assertNull(container.getParent());
        assertEquals(Arrays.asList(EVENT_LOADED, EVENT_SHOWN, EVENT_CLOSED), events);
    }

    @Test
    public void interstitialShownAndClosed() {
        AdRequest ad = request("interstitial", "i-1");
        rm.cleaner.loadAd(ad);
        idle(0);
        rm.cleaner.showAd(ad, host);
        idle(500);
        MMPlaceholder view = (MMPlaceholder) top();
        view.closeView.performClick();
        assertNull(view.getParent());
        assertEquals(Arrays.asList(EVENT_LOADED, EVENT_SHOWN, EVENT_CLOSED), events);
    }

    @Test
    public void splashShownAndDismissed() {
        AdRequest splash = request("splash", "s-1");
        rm.collector.finishRequest(splash);
        rm.collector.showRewardVideo(splash, host);
        idle(0);
        FrameLayout container = (FrameLayout) top();
        assertTrue(container.getChildAt(0) instanceof MMPlaceholder);
        idle(MMAdSplash.SHOW_MILLIS);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(Arrays.asList(EVENT_SHOWN, EVENT_CLOSED), events);
    }

    @Test
    public void rewardGrantedOnlyAfterTheVideoCompletes() {
        AdRequest full = request("video", "r-1");
        rm.notifier.loadAd(full);
        idle(0);
        rm.notifier.showAd(full, host);
        idle(MMRewardVideoAd.VIDEO_MILLIS);
        ((MMPlaceholder) top()).closeView.performClick();
        assertEquals(Arrays.asList(EVENT_LOADED, EVENT_SHOWN, EVENT_REWARDED), events);

        events.clear();
        AdRequest skipped = request("video", "r-2");
        rm.notifier.loadAd(skipped);
        idle(0);
        rm.notifier.showAd(skipped, host);
        ((MMPlaceholder) top()).closeView.performClick();
        assertEquals(Arrays.asList(EVENT_LOADED, EVENT_SHOWN, EVENT_FAILED), events);
    }

    @Test
    public void templateRenderedAndDismissed() {
        AdRequest template = request("template", "t-1");
        rm.uploader.postShowTemplate(template);
        idle(0);
        rm.uploader.onAdReady(template, template.getAdView());
        ViewGroup slot = template.getAdView().findViewById(R.id.wok);
        MMPlaceholder view = (MMPlaceholder) slot.getChildAt(0);
        view.closeView.performClick();
        idle(0);
        assertNull(view.getParent());
        assertEquals(Arrays.asList(EVENT_LOADED, EVENT_CLOSED), events);
    }

    @Test
    public void secondOpenUnknownTypeAndShowWithoutLoadTakeTheCodesOwnPaths() {
        AdRequest first = request("banner", "b-1");
        AdRequest second = request("banner", "b-2");
        rm.sender.loadBannerAsync(first, host);
        idle(0);
        View firstContainer = top();
        rm.sender.loadBannerAsync(second, host);
        idle(0);
        rm.sender.addBanner(second);
        assertNull(firstContainer.getParent());

        events.clear();
        View before = top();
        AdRequest unknown = request("no-such-type", "u-1");
        rm.enqueue(unknown);
        rm.handleResult(unknown, host);
        idle(0);
        assertSame(before, top());
        assertTrue(events.isEmpty());

        rm.notifier.showAd(request("video", "r-3"), host);
        assertEquals(Arrays.asList(EVENT_FAILED), events);
    }

    @Test
    public void failedSdkInitKeepsRequestsWaitingAndAllowsAnotherTry() {
        ReportManager.instance = null;
        MimoSdkInitializer.instance = null;
        rm = ReportManager.getInstance();
        rm.init("");
        idle(0);
        rm.enqueue(request("banner", "b-1"));
        assertFalse(MimoSdkInitializer.getInstance().isInitialized());
        assertFalse(rm.connecting);
        assertEquals(1, rm.pending.size());
    }
}
