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

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import app.bridge2.CacheManager;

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
}
