package nativead.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yh.mjzxs.mig.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import ad.banner.GameSdkBridge;
import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import ad.core.AdManager;
import ads.nativead.view.BannerView;
import ads.nativead.view.FloatAdView;
import ads.nativead.view.NativeAdGifTemplate;
import ads.nativead.view.SplashAdView;
import ads.ui.banner.BaseOverlayView;
import ads.view.NativeAdView;
import ui.autosize.AutoSizeTextView;
import app.sdk.init.SdkManager;
import app.toast.DensityUtils;

/** The overlay ad views over the game: shown, closed, clicked, and reached from the game's bridge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayAdViewsTest {

    Activity activity;
    FrameLayout content;
    final List<Integer> events = new ArrayList<>();

    @Before
    public void game() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getWindow().getDecorView().setBackgroundColor(Color.DKGRAY);
        SdkManager.getManager().updateActivity(activity);
        ShadowLooper.idleMainLooper();
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        content = activity.findViewById(android.R.id.content);
    }

    /** A native ad loaded for the request: a picture, a title, a text and a button label. */
    NativeAdView loaded(AdRequest request) {
        request.setListener((r, event) -> events.add(event));
        NativeAdView ad = new NativeAdView(activity, request);
        Bitmap picture = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 120, 220));
        ad.setIconBitmap(picture);
        ad.headline = "Space Miner";
        ad.packageName = "Dig for gold";
        ad.callToAction = "Play";
        request.attachAdView(ad);
        return ad;
    }

    AdRequest request(String position) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.KEY_POSITION, position);
        return new AdRequest(params);
    }

    void screen(String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/overlay-" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void eachViewShowsItsAdOverTheGame() throws Exception {
        List<BaseOverlayView> views = Arrays.asList(
                new BannerView(activity, loaded(request("banner"))),
                new NativeAdGifTemplate(activity, loaded(request("gif"))),
                new SplashAdView(activity, loaded(request("bottom"))),
                new FloatAdView(activity, loaded(request("float"))));
        for (BaseOverlayView view : views) {
            view.show(new AdHost(activity));
            assertSame(content, view.getParent());
            screen(view.getClass().getSimpleName());
            if (view instanceof BannerView) {
                assertEquals("Space Miner", ((TextView) view.findViewById(R.id.banner_title)).getText().toString());
            }
            view.release();
        }
        assertEquals(Arrays.asList(AdRequest.EVENT_SHOWN, AdRequest.EVENT_CLOSED,
                AdRequest.EVENT_SHOWN, AdRequest.EVENT_CLOSED, AdRequest.EVENT_SHOWN, AdRequest.EVENT_CLOSED,
                AdRequest.EVENT_SHOWN, AdRequest.EVENT_CLOSED), events);
    }

    @Test
    public void theBannersButtonLabelGrowsBackForAShorterText() {
        AutoSizeTextView label = new AutoSizeTextView(activity);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        label.setLayoutParams(new FrameLayout.LayoutParams(120, FrameLayout.LayoutParams.WRAP_CONTENT));
        label.setText("Download and play right now");
        label.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        label.draw(canvas);
        assertTrue(label.getTextSize() < label.maxTextSize);

        label.setText("Play");
        label.draw(canvas);
        assertEquals(label.maxTextSize, label.getTextSize(), 0f);
    }

    @Test
    public void aCompactBannerShowsItsAdsViewUnderTheCloseMark() {
        AdRequest request = request("banner");
        request.set(AdRequest.KEY_LAYOUT, "9");
        NativeAdView ad = loaded(request);
        FrameLayout adsView = new FrameLayout(activity);
        ad.setAdView(adsView);
        BannerView view = new BannerView(activity, ad);
        view.show(new AdHost(activity));
        ShadowLooper.idleMainLooper();
        // the ad fills the banner, but for half the close mark at its top left
        assertEquals(view.getHeight() - DensityUtils.dpToPx(activity, 18f) / 2, adsView.getHeight());
    }

    @Test
    public void theEmbeddedAdsBackgroundLiesUnderItsMedia() {
        AdRequest request = AdManager.getInstance().getRequest("embedded-2");
        assertTrue(GameSdkBridge.getInstance().nativeAdManager.openEmbeddedAd(loaded(request), new AdHost(activity)));
        View background = content.findViewById(R.id.ad_background);
        ViewGroup root = (ViewGroup) background.getParent();
        // the background colour of the template's config (its asset's name is hidden) is drawn first
        assertTrue(root.indexOfChild(background) < root.indexOfChild(content.findViewById(R.id.ad_media_container)));
    }

    @Test
    public void theCloseMarkReleasesTheViewOnceAndTheGameHearsTheClose() {
        NativeAdGifTemplate view = new NativeAdGifTemplate(activity, loaded(request("gif")));
        view.show(new AdHost(activity));
        view.findViewById(R.id.ad_close).performClick();
        view.release();
        assertNull(view.getParent());
        assertEquals(Arrays.asList(AdRequest.EVENT_SHOWN, AdRequest.EVENT_CLOSED), events);
    }

    @Test
    public void theBridgeForwardsTheClickAndTheCloseOfTheEmbeddedAd() throws Exception {
        GameSdkBridge bridge = GameSdkBridge.getInstance();
        NativeAdManager manager = bridge.nativeAdManager;
        AdRequest request = AdManager.getInstance().getRequest("embedded");
        NativeAdView ad = loaded(request);
        assertTrue(manager.openEmbeddedAd(ad, new AdHost(activity)));
        assertTrue(content.findViewById(R.id.ad_bitmap_image).isShown());
        screen("embedded");

        bridge.xyxAdClickExposure(true, "embedded");
        bridge.xyxAdClickExposure(true, "no ad here");
        // as dispatchNativeAd keeps the ad of the view it shows
        manager.putNativeData(request.getId(), ad);
        bridge.closeMSGAD("embedded");
        assertNull(content.findViewById(R.id.ad_bitmap_image));
        assertNull(manager.getBaseNativeViewById(request.getId()));
        assertEquals(Arrays.asList(AdRequest.EVENT_SHOWN, AdRequest.EVENT_CLICKED, AdRequest.EVENT_CLOSED), events);
    }

    @Test
    public void showMsgAdDispatchesTheLoadedAdAndAnUnknownTypeFails() {
        AdRequest request = AdManager.getInstance().getRequest("message");
        GameSdkBridge.getInstance().showMsgAD("message", "");
        assertTrue(events.isEmpty());

        loaded(request);
        GameSdkBridge.getInstance().showMsgAD("message", "");
        // every type name is hidden (""), so the ad takes the unknown-type path
        assertEquals(Arrays.asList(AdRequest.EVENT_FAILED), events);
        assertFalse(request.shown);
        assertNull(GameSdkBridge.getInstance().nativeAdManager.getNativeDataById(request.getId()));
    }
}
