package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import app.bridge2.BaseDownloader;
import app.bridge2.CacheManager;
import app.bridge2.DiskStringCache;
import app.core.util.ThreadPools;

@RunWith(RobolectricTestRunner.class)
public class SelfRenderedAdsTest {

    final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

    public static BaseAdInfo ad(String json) {
        return GsonHolder.b().fromJson(json, BaseAdInfo.class);
    }

    /** Puts a picture into the asset cache under url, the way a finished download does; gives its path. */
    public static String cache(String url) throws Exception {
        String path = CacheManager.getInstance().cache.startEdit(url);
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CacheManager.getInstance().cache.finishEdit(url, true);
        return CacheManager.getInstance().getCachedValue(url);
    }

    /** An asset cache whose downloads wait until the test ends them with its onSuccess or onFailure. */
    public static CacheManager waitingCache() throws Exception {
        return new CacheManager(DiskStringCache.open(Files.createTempDirectory("ads").toString(), 1 << 20), new BaseDownloader() {
            public void download(String url, String path, boolean isWifiOnly) { }
        });
    }

    static InterstitialAd interstitialWith(CacheManager assets) {
        CacheManager shared = CacheManager.instance;
        CacheManager.instance = assets;
        try {
            return new InterstitialAd();
        } finally {
            CacheManager.instance = shared;
        }
    }

    String told(String event) {
        return Looper.myLooper() == Looper.getMainLooper() ? event : event + " off the main thread";
    }

    final InterstitialAd.InterstitialAdLoadListener interstitialLoad = new InterstitialAd.InterstitialAdLoadListener() {
        public void onAdRequestSuccess() { events.add("requested"); }
        public void onAdLoadSuccess() { events.add("loaded"); }
        public void onAdLoadFailed(int code, String message) { events.add(told("failed")); }
    };

    final RewardVideoAd.RewardVideoLoadListener rewardLoad = new RewardVideoAd.RewardVideoLoadListener() {
        public void onAdRequestSuccess() { events.add("requested"); }
        public void onAdLoadSuccess() { events.add("loaded"); }
        public void onAdLoadFailed(int code, String message) { events.add(told("failed")); }
    };

    /** Waits for the loaders' worker and runs what it posted to the main thread; gives the events so far. */
    List<String> settle() throws Exception {
        ThreadPools.scheduler.submit(new Runnable() { public void run() { } }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<>(events);
    }

    String next() throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String event = events.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
        }
        return "nothing";
    }

    @Test
    public void interstitialFailsOnTheRequestThenShowsFromAdDataWithItsCoverAndClose() throws Exception {
        InterstitialAd interstitial = new InterstitialAd();
        InterstitialAd.InterstitialAdLoadListener load = new InterstitialAd.InterstitialAdLoadListener() {
            public void onAdRequestSuccess() { events.add("requested"); }
            public void onAdLoadSuccess() { events.add("loaded"); }
            public void onAdLoadFailed(int code, String message) { events.add("failed"); }
        };
        interstitial.loadAd("slot", load);
        assertEquals("the ad server's address is hidden", "failed", next());

        String path = cache("https://cdn.test/v.mp4");
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        interstitial.controller.processAdList(Collections.singletonList(ad("{\"id\":7,\"templateType\":\"TEMPLATE_GH\","
                + "\"imageList\":[\"https://cdn.test/a.png\"],\"videoUrl\":\"https://cdn.test/v.mp4\"}")));
        assertEquals("requested", next());
        assertEquals("loaded", next());
        Bitmap cover = interstitial.controller.coverBitmap;
        assertNotNull("a blurred first frame of the video", cover);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        interstitial.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
            public void onAdShow() { events.add("shown"); }
            public void onAdClick() { events.add("clicked"); }
            public void onAdClosed() { events.add("closed"); }
        });
        assertEquals("shown", next());
        assertSame(cover, ((BitmapDrawable) interstitial.controller.uiControllerNew.imageView.getDrawable()).getBitmap());
        interstitial.controller.uiControllerNew.closeView.performClick();
        assertEquals("closed", next());
        assertNull(interstitial.controller.uiControllerNew.dialog);
    }

    @Test
    public void rewardVideoLoadsWithItsCachedVideoPlaysInItsActivityAndRewardsOnlyAtTheEnd() throws Exception {
        RewardVideoAd reward = new RewardVideoAd();
        String video = cache("https://cdn.test/r.mp4");
        reward.loader.loadListener = new RewardVideoAd.RewardVideoLoadListener() {
            public void onAdRequestSuccess() { events.add("requested"); }
            public void onAdLoadSuccess() { events.add("loaded"); }
            public void onAdLoadFailed(int code, String message) { events.add("failed " + code); }
        };
        reward.loader.handleAdResponse(Collections.singletonList(ad("{\"id\":9,\"videoUrl\":\"https://cdn.test/r.mp4\"}")));
        assertEquals("requested", next());
        assertEquals("loaded", next());
        assertEquals(video, reward.loader.adInfo.getVideoLocalPath());

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        reward.showAd(game, new RewardVideoAd.RewardVideoInteractionListener() {
            public void onAdShow() { events.add("shown"); }
            public void onAdClick() { events.add("clicked"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onReward() { events.add("reward"); }
            public void onAdDismissed() { events.add("dismissed"); }
        });
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        RewardVideoAdActivity screen = Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup().get();
        assertEquals("shown", next());
        assertEquals(video, shadowOf(screen.videoView).getVideoPath());

        shadowOf(screen.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals("complete", next());
        assertEquals("reward", next());
        screen.closeView.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anInterstitialWhoseVideoFailsToDownloadFailsToLoad() throws Exception {
        CacheManager assets = waitingCache();
        InterstitialAd interstitial = interstitialWith(assets);
        interstitial.controller.adLoadListener = interstitialLoad;
        interstitial.controller.processAdList(Collections.singletonList(ad("{\"id\":41,"
                + "\"imageList\":[\"https://cdn.test/41.png\"],\"videoUrl\":\"https://cdn.test/41.mp4\"}")));
        settle();
        assets.onSuccess("https://cdn.test/41.png");
        assets.onFailure("https://cdn.test/41.mp4", -1);
        assertEquals(Arrays.asList("requested", "failed"), settle());
    }

    @Test
    public void anInterstitialLoadedAgainBeforeItsFirstLoadEndedHearsItsNewAd() throws Exception {
        CacheManager assets = waitingCache();
        InterstitialAd interstitial = interstitialWith(assets);
        interstitial.controller.adLoadListener = interstitialLoad;
        interstitial.controller.processAdList(Collections.singletonList(ad("{\"id\":45,\"imageList\":[\"https://cdn.test/45.png\"]}")));
        assertEquals(Collections.singletonList("requested"), settle());
        events.clear();
        interstitial.loadAd("slot", interstitialLoad);
        assertTrue("the ad server's address is hidden", next().startsWith("failed"));
        interstitial.controller.processAdList(Collections.singletonList(ad("{\"id\":46,\"imageList\":[\"https://cdn.test/46.png\"]}")));
        settle();
        assets.onSuccess("https://cdn.test/46.png");
        assertEquals(Arrays.asList("requested", "loaded"), settle());
    }

    @Test
    public void anEmptyAdListFailsTheLoadOnTheMainThread() throws Exception {
        InterstitialAd interstitial = new InterstitialAd();
        interstitial.controller.adLoadListener = interstitialLoad;
        interstitial.controller.processAdList(Collections.<BaseAdInfo>emptyList());
        RewardVideoAd reward = new RewardVideoAd();
        reward.loader.loadListener = rewardLoad;
        reward.loader.handleAdResponse(Collections.<BaseAdInfo>emptyList());
        BannerAd banner = new BannerAd();
        banner.loader.loadListener = new BannerAd.BannerLoadListener() {
            public void onBannerAdLoadSuccess() { events.add("loaded"); }
            public void onAdLoadFailed(int code, String message) { events.add(told("failed")); }
        };
        banner.loader.onAdListLoaded(Collections.<BaseAdInfo>emptyList());
        assertEquals(Arrays.asList("failed", "failed", "failed"), settle());
    }

    @Test
    public void aRewardWhoseLastScreenshotFailsLoadsWithTheOthers() throws Exception {
        RewardVideoAd reward = new RewardVideoAd();
        CacheManager assets = waitingCache();
        reward.loader.resourceDownloader = assets;
        reward.loader.loadListener = rewardLoad;
        reward.loader.handleAdResponse(Collections.singletonList(ad("{\"id\":47,\"templateType\":\"TEMPLATE_6\","
                + "\"appScreenshotUrls\":[\"https://cdn.test/47a.png\",\"https://cdn.test/47b.png\"]}")));
        settle();
        assets.onSuccess("https://cdn.test/47a.png");
        assets.onFailure("https://cdn.test/47b.png", -1);
        assertEquals(Arrays.asList("requested", "loaded"), settle());
    }

    @Test
    public void aLoadedRewardStopsListeningToDownloads() throws Exception {
        RewardVideoAd reward = new RewardVideoAd();
        CacheManager assets = waitingCache();
        reward.loader.resourceDownloader = assets;
        reward.loader.loadListener = rewardLoad;
        reward.loader.handleAdResponse(Collections.singletonList(ad("{\"id\":49,\"imageList\":[\"https://cdn.test/49.png\"]}")));
        settle();
        assets.onSuccess("https://cdn.test/49.png");
        assertEquals(Arrays.asList("requested", "loaded"), settle());
        assertTrue(assets.listeners.isEmpty());
    }

    @Test
    public void aRewardLoadedAgainWaitsForItsScreenshotsAndHearsNoOtherDownload() throws Exception {
        RewardVideoAd reward = new RewardVideoAd();
        CacheManager assets = waitingCache();
        reward.loader.resourceDownloader = assets;
        reward.loader.handleAdResponse(Collections.singletonList(ad("{\"id\":50}")));
        settle();
        reward.loader.loadAd("slot", rewardLoad);
        assertTrue("the ad server's address is hidden", next().startsWith("failed"));
        reward.loader.handleAdResponse(Collections.singletonList(ad("{\"id\":51,\"templateType\":\"TEMPLATE_6\","
                + "\"appScreenshotUrls\":[\"https://cdn.test/51.png\"]}")));
        assertEquals(Collections.singletonList("requested"), settle());
        assets.onFailure("https://cdn.test/another-ads.png", -1);
        assets.onSuccess("https://cdn.test/51.png");
        assertEquals(Arrays.asList("requested", "loaded"), settle());
    }
}
