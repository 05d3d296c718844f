/*
 * Loads a single interstitial ad for a placement, makes sure its image, optional video and
 * optional app icon exist as local files, and then reports success and can show the ad. loadAd
 * resets the three readiness flags and hands a request to AdLoader. Its callback passes the result
 * to processAdList, which takes the first ad on a scheduler thread and chooses one of two
 * asset-preparation paths. Each path marks already-cached assets as ready and requests the rest
 * through the shared cache, whose AssetCallback sets the matching flag as each download finishes.
 * tryCompleteLoad runs after preparation and after every download, and it completes the load only
 * once all three flags are true.
 */
package app.ad.interstitial.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.request.api.AdLoadListener;
import app.bridge2.CacheManager;
import app.bridge2.ScriptBridge;
import ad.loader.AdLoader;
import ad.json.AdPayload;
import app.core.util.BitmapBlur;
import app.core.util.LayoutSizeResolver;
import app.core.util.Logger;
import app.core.util.MainThreadUtils;
import app.core.util.ReportUploader;
import app.core.util.ThreadPools;
import app.core.sdk.base.common.util.error.AdErrorInfo;
import io.util.ApkUtils;
import app.core.sdk.base.common.util.analytics.AnalyticsTracker;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdController {
    /**
     * The three readiness flags are written both by the preparation methods and by AssetCallback,
     * and tryCompleteLoad needs all of them true; an asset the ad does not need is marked ready at
     * once.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    /**
     * Holds at most one cache listener per load; null means none is registered, and downloadAsset
     * creates one lazily.
     */
    public AssetCallback assetCallback = null;
    public BaseAdInfo adInfo;
    public final ScriptBridge assetCache = CacheManager.getInstance();
    public final InterstitialUIController uiController = new InterstitialUIController();
    /**
     * Built in tryCompleteLoad and handed to the new UI controller in show; it stays null unless
     * buildCoverBitmap finds a matching template and a valid video file.
     */
    public Bitmap coverBitmap;
    /**
     * Set only by prepareTemplateAssets, so on the other path it keeps whatever value an earlier
     * template load left.
     */
    public InterstitialTemplateType templateType;
    public InterstitialAd.InterstitialAdLoadListener adLoadListener;
    public final InterstitialUIControllerNew uiControllerNew = new InterstitialUIControllerNew();

    /**
     * Exits early with a log line when the ad has no DSP weight. Otherwise, if the listener's
     * class name contains either of two strings, it looks up a one-argument JSONArray method on a
     * class found by name and invokes it reflectively on the listener. Any reflection error is
     * logged and swallowed, so asset preparation still goes ahead.
     */
    public final void reportDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 241));
            return;
        }
        try {
            if (adLoadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 28)) || adLoadListener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 154))) {
                Method method = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 214)).getMethod(HexDecryptUtils.decrypt(new byte[]{}, 24), JSONArray.class);
                method.setAccessible(true);
                method.invoke(adLoadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 175), e);
        }
    }
    /**
     * The first call in a load registers one AssetCallback bound to the current adInfo, so image,
     * video and icon downloads share that callback; later calls only start the download.
     */
    public final void downloadAsset(String url) {
        if (assetCallback == null) {
            assetCallback = new AssetCallback(adInfo);
            assetCache.addListener(assetCallback);
        }
        assetCache.load(url);
    }

    /**
     * Takes the path for ads whose template type fails the check in processAdList. The image is
     * always required, while video and icon are looked at only for video ads.
     */
    public final void prepareAdAssets(BaseAdInfo ad) {
        adInfo = ad;

        String imgUrl = ad.getAssetImageUrl();
        String imgLocalPath = assetCache.getCachedValue(imgUrl);
        if (!TextUtils.isEmpty(imgLocalPath)) {
            Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 250));
            ad.setImgLocalPath(imgLocalPath);
            imageReady = true;
        }
        else {
            Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 110));
            downloadAsset(imgUrl);
        }
        // A non-video ad skips both the video and the icon, even when it has an icon URL.
        if (ad.isVideoAd()) // ad type need download video file resource
        {
            String videoUrl = ad.getVideoUrl();
            String videoLocalPath = assetCache.getCachedValue(videoUrl);
            if (!TextUtils.isEmpty(videoLocalPath)) {
                Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 49));
                ad.setVideoLocalPath(videoLocalPath);
                videoReady = true;
            }
            else {
                Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 145));
                downloadAsset(videoUrl);
            }
            String iconUrl = ad.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) // ad need app-icon
            {
                String iconLocalPath = assetCache.getCachedValue(iconUrl);
                if (TextUtils.isEmpty(iconLocalPath)) {
                    Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 143));
                    downloadAsset(iconUrl);
                }
                else {
                    Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 229));
                    ad.setIconLocalPath(iconLocalPath);
                    iconReady = true;
                }
            }
            else {
                // A video ad with no icon URL has no icon to wait for.
                iconReady = true;
            }
        }
        else {
            videoReady = true;
            iconReady = true;
        }
        // This call is needed when every asset was already cached, because then no download
        // callback would ever reach tryCompleteLoad.
        tryCompleteLoad();
    }

    /**
     * Clears the flags and detaches the previous callback before issuing a new request, so a late
     * download from an earlier ad cannot mark this load as ready.
     */
    public void loadAd(String placement, InterstitialAd.InterstitialAdLoadListener adLoadListener) {
        imageReady = false;
        videoReady = false;
        iconReady = false;
        assetCache.removeListener(assetCallback);
        assetCallback = null;
        this.adLoadListener = adLoadListener;
        final AdPayload adRequest = new AdPayload();
        adRequest.version = 1;
        adRequest.slotId = placement;
        adRequest.params = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                processAdList(adList);
            }

            @Override
            public void onAdFailed(AdErrorInfo adErrorInfo) {
                notifyLoadFailure(adErrorInfo);
            }
        };
        // Results come back through the anonymous AdLoadListener above: a list goes to
        // processAdList, and an error goes straight to notifyLoadFailure on the calling thread.
        AdLoader.getInstance().onResult(adRequest);
    }

    /**
     * Runs on the scheduler pool and uses only the first ad. An empty or null list, or a null
     * first ad, posts ERROR_2001 to the main thread. On success it signals request success and
     * reports DSP weight before it starts preparing assets.
     */
    public final void processAdList(final List<BaseAdInfo> adList) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                if (adList != null && adList.size() != 0) {
                    BaseAdInfo adInfo = adList.get(0);
                    if (adInfo != null) {
                        notifyRequestSuccess();
                        reportDspWeight(adInfo);
                        // This same template check decides in show whether the new UI controller
                        // is used.
                        if (LayoutSizeResolver.isUnrecognizedKeyC(adInfo.getTemplateType())) {
                            prepareTemplateAssets(adInfo);
                        } else {
                            prepareAdAssets(adInfo);
                        }
                        return;
                    }

                    postLoadFailure(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                postLoadFailure(new AdErrorInfo(MimoAdError.ERROR_2001));
            }
        });
    }

    /**
     * Calls the listener on the current thread and does nothing if no listener is set.
     */
    public final void notifyLoadFailure(AdErrorInfo adError) {
        if (adLoadListener != null)
            adLoadListener.onAdLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    public final void postLoadFailure(final AdErrorInfo adError) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailure(adError);
            }
        });
    }

    /**
     * Produces a cover only for GH templates or when ReportUploader.isCdTemplate accepts the ad,
     * and only if the local video file is valid; otherwise it returns null. Any retriever error is
     * swallowed, so the result may also be null.
     */
    public final Bitmap buildCoverBitmap() {
        if ((templateType == InterstitialTemplateType.TEMPLATE_GH ||
                templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH ||
                ReportUploader.isCdTemplate(adInfo))) {
            String videoPath = adInfo.getVideoLocalPath();
            if (ApkUtils.isValidFile(videoPath)) {
                Bitmap coverBitmap = null;
                try {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(videoPath);

                    if (templateType == InterstitialTemplateType.TEMPLATE_GH ||
                            templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                        // GH templates use the sync frame nearest the start, blurred.
                        coverBitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        coverBitmap = BitmapBlur.blur(coverBitmap);
                        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 81));
                    } else {
                        // The duration metadata is in milliseconds and getFrameAtTime takes
                        // microseconds. For example, "15000" becomes 15,000,000 µs, which gives a
                        // sync frame near the end. An unparseable value leaves 0, which gives the
                        // first frame.
                        long timeUs = 0;
                        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        try {
                            timeUs = Long.parseLong(duration);
                        } catch (Exception ignored) {
                        }
                        coverBitmap = mmr.getFrameAtTime(timeUs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 8));
                    }
                    mmr.release();
                } catch (Exception e) {
                }
                return coverBitmap;
            }
        }
        return null;
    }

    /**
     * Posts to the main thread, then calls the success callback and records an analytics event
     * stamped with the current time for the ad's up id.
     */
    public final void reportLoadSuccess() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (adLoadListener != null) {
                    adLoadListener.onAdLoadSuccess();
                }
                if (null != adInfo) {
                    AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 25), null, System.currentTimeMillis(), null);
                }
            }
        });
    }

    /**
     * Releases only the original UI controller, not uiControllerNew.
     */
    public void destroy() {
        uiController.e();
    }

    /**
     * Runs on the scheduler thread, not the main thread, when called from processAdList.
     */
    public final void notifyRequestSuccess() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 107));
        if (adLoadListener != null) {
            adLoadListener.onAdRequestSuccess();
        }
    }

    /**
     * Acts as the single completion gate. The cover is decoded on the calling thread before
     * success is posted, and the listener is detached so later downloads cannot report success
     * again.
     */
    public final void tryCompleteLoad() {
        if (imageReady && videoReady && iconReady) {
            coverBitmap = buildCoverBitmap();
            reportLoadSuccess();
            assetCache.removeListener(assetCallback);
            assetCallback = null;
        }
    }

    /**
     * Differs from prepareAdAssets in that it records templateType, fetches the icon only when the
     * template asks for it (whether or not the ad has video), and checks the video independently.
     */
    public final void prepareTemplateAssets(BaseAdInfo ad) {
        adInfo = ad;
        templateType = InterstitialTemplateType.typeOf(ad);
        String imgUrl = ad.getAssetImageUrl();
        String imgLocalPath = assetCache.getCachedValue(imgUrl);
        if (!TextUtils.isEmpty(imgLocalPath)) {
            Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 25));
            ad.setImgLocalPath(imgLocalPath);
            imageReady = true;
        } else {
            Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 202));
            downloadAsset(imgUrl);
        }
        if (templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = ad.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconLocalPath = assetCache.getCachedValue(iconUrl);
                if (TextUtils.isEmpty(iconLocalPath)) {
                    Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 184));
                    downloadAsset(iconUrl);
                } else {
                    Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 231));
                    ad.setIconLocalPath(iconLocalPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }
        if (ad.isVideoAd()) {
            String videoUrl = ad.getVideoUrl();
            String videoLocalPath = assetCache.getCachedValue(videoUrl);
            if (TextUtils.isEmpty(videoLocalPath)) {
                Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 126));
                downloadAsset(videoUrl);
            } else {
                Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 106));
                ad.setVideoLocalPath(videoLocalPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        tryCompleteLoad();
    }

    /**
     * Falls back to the original controller when the activity or ad is null or the template check
     * fails. Otherwise the cover bitmap is given to the new controller before it shows the ad.
     */
    public void show(Activity activity, InterstitialAd.InterstitialAdInteractionListener listener) {
        if (null == activity || null == adInfo || !LayoutSizeResolver.isUnrecognizedKeyC(adInfo.getTemplateType())) {
            uiController.a(activity, adInfo, listener);
        } else {
            uiControllerNew.a(coverBitmap);
            uiControllerNew.a(activity, adInfo, listener);
        }
    }

    /**
     * This inner listener writes the outer controller's flags; info is fixed to the ad that was
     * current when the callback was created.
     */
    public class AssetCallback implements ScriptBridge.Listener {
        public BaseAdInfo info;

        public AssetCallback(BaseAdInfo adInfo) {
            info = adInfo;
        }

        @Override
        public void onDownloadSuccess(String url) {
            Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 202));
            if (info != null) {
                // check-if img/video/icon downloaded
                if (TextUtils.equals(url, info.getAssetImageUrl())) {
                    imageReady = true;
                    info.setImgLocalPath(assetCache.getCachedValue(url));
                } else if (TextUtils.equals(url, info.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(assetCache.getCachedValue(url));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(assetCache.getCachedValue(url));
                }
            }
            tryCompleteLoad();
        }

        @Override
        public void onDownloadFailed(final String url) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 186) + url;
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 6), msg);
            if (info != null && (TextUtils.equals(url, info.getAssetImageUrl()) || TextUtils.equals(url, info.getVideoUrl()) || TextUtils.equals(url, info.getIconUrl()))) {
                postLoadFailure(new AdErrorInfo(MimoAdError.ERROR_3000));
                assetCache.removeListener(this);
                assetCallback = null;
            }
        }
    }

}
