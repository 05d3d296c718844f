/*
 * Loads one feed ad for a slot, then makes sure its image, and its video for video ads, are stored
 * locally before telling the listener that resources are cached. loadAd resets two readiness flags
 * and hands the shared loader a request that carries its own result callback. The first returned
 * ad is stored and success is reported. cacheAssets then takes already cached paths or asks the
 * shared asset loader to fetch missing files. A single AssetCallback, registered lazily, sets the
 * flags as downloads finish. checkReadyAndFinish reports once both flags are set and unregisters
 * the callback. Showing and binding the page go to the presenter with the stored ad.
 */
package ad.reward.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.request.api.AdLoadListener;
import app.bridge2.CacheManager;
import app.bridge2.ScriptBridge;
import ad.json.AdPayload;
import ad.loader.AdLoader;
import app.core.util.Logger;
import app.core.util.MainThreadUtils;
import app.core.sdk.base.common.util.error.AdErrorInfo;

import java.util.List;

public class FeedAdController {
    /**
     * Resources are reported only when both flags are true. Each flag is set when its asset is
     * absent, is found in the cache, or finishes downloading.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public FeedAdPresenter pageView;
    public ScriptBridge assetLoader;
    public AssetCallback assetCallback;
    public FeedAd.FeedLoadListener loadListener;
    public BaseAdInfo adInfo;

    public FeedAdController() {
        assetLoader = CacheManager.getInstance();
        pageView = new FeedAdPresenter();
    }

    public void loadAd(String slotId, FeedAd.FeedLoadListener listener) {
        Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 54), new Object[0]);
        // The listener is replaced on every load, and the flags are reset so assets of an earlier
        // ad cannot count toward this one.
        loadListener = listener;
        imageReady = false;
        videoReady = false;
        AdPayload service = new AdPayload();
        service.version = 1;
        service.slotId = slotId;
        service.params = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                // A null or empty result is reported as load failure 2001. Otherwise only the
                // first ad is used and the rest are ignored.
                if (ads == null || ads.size() == 0) {
                    FeedAdController.this.notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                } else {
                    Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 6),
                            Base64DecryptUtils.decrypt(new byte[]{}, 103));
                    FeedAdController.this.onAdLoaded(ads.get(0));
                }
            }

            @Override
            public void onAdFailed(final AdErrorInfo errorInfo) {
                String message = HexDecryptUtils.decrypt(new byte[]{}, 155) + errorInfo.getErrorCode();
                Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 81), message);
                FeedAdController.this.notifyLoadFailed(errorInfo);
            }
        };
        AdLoader.getInstance().onResult(service);
    }

    public final void onAdLoaded(BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        // Request success is reported before assets are checked, so the resource-cached callback
        // always comes afterwards, posted to the main thread.
        notifyLoadSuccess();
        cacheAssets(baseAdInfo);
    }

    public final void notifyLoadFailed(AdErrorInfo adErrorInfo) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(adErrorInfo.getErrorCode(), adErrorInfo.getErrorMsg());
        }
    }

    public final void notifyLoadSuccess() {
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    public final void notifyResourceCached() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }

    public final void cacheAssets(BaseAdInfo adInfo) {
        String url = adInfo.getAssetImageUrl();
        String localPath;
        // An ad without an image URL counts as image-ready at once.
        if (!TextUtils.isEmpty(url)) {
            localPath = assetLoader.getCachedValue(url);
            if (TextUtils.isEmpty(localPath)) {
                Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 0), new Object[0]);
                requestAsset(url);
            } else {
                Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 181), new Object[0]);
                adInfo.setImgLocalPath(localPath);
                imageReady = true;
            }
        } else {
            imageReady = true;
        }
        // A non-video ad needs no video, so videoReady is set directly. For a video ad the URL is
        // looked up without an emptiness check.
        if (adInfo.isVideoAd()) {
            url = adInfo.getVideoUrl();
            localPath = assetLoader.getCachedValue(url);
            if (TextUtils.isEmpty(localPath)) {
                Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 181), new Object[0]);
                requestAsset(url);
            } else {
                Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 24), new Object[0]);
                adInfo.setVideoLocalPath(localPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        // Running this after both checks lets a fully cached ad report at once, because no
        // download callback will arrive for it.
        checkReadyAndFinish();
    }

    public final void requestAsset(String url) {
        // One callback serves both image and video downloads. Creating it only while null keeps it
        // from being registered twice when both assets are missing.
        if (assetCallback == null) {
            assetCallback = new AssetCallback();
            assetLoader.addListener(assetCallback);
        }
        assetLoader.load(url);
    }

    // Reports the resources once both image and video are available locally
    public final void checkReadyAndFinish() {
        // Unregistering after the report stops later download events from updating this
        // controller.
        if (imageReady && videoReady) {
            postResourceCached();
            assetLoader.removeListener(assetCallback);
            assetCallback = null;
        }
    }

    public final void postResourceCached() {
        // Posting means the listener's resource-cached callback runs on the main thread, whatever
        // thread finished the last download.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FeedAdController.this.notifyResourceCached();
            }
        });
    }

    public final void postLoadFailureOnUi(final AdErrorInfo adErrorInfo) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FeedAdController.this.notifyLoadFailed(adErrorInfo);
            }
        });
    }

    public void showAd(Activity activity, ViewGroup container,
                       FeedAd.FeedInteractionListener interactionListener) {
        pageView.showAd(activity, container, adInfo, interactionListener);
    }

    public void setSoundEnabled(boolean soundEnabled) {
        pageView.setSoundEnabled(soundEnabled);
    }

    /**
     * Returns null when there is no presenter. Otherwise the presenter builds the view from the
     * stored ad, which stays null until a load succeeds.
     */
    public View getPageView() {
        if (pageView != null) {
            return pageView.bindAd(adInfo);
        }
        return null;
    }

    public void destroyPage() {
        if (pageView != null) {
            pageView.destroy();
        }
    }

    public class AssetCallback implements ScriptBridge.Listener {
        @Override
        public void onDownloadSuccess(String info) {
            Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 76), new Object[0]);
            if (adInfo != null) {
                // The finished URL is matched against the stored ad to pick which flag to set. The
                // local path is then read back from the asset loader's cache.
                if (TextUtils.equals(info, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(assetLoader.getCachedValue(info));
                } else if (TextUtils.equals(info, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(assetLoader.getCachedValue(info));
                }
            }
            // This runs even for a URL that matches neither asset, and in that case the flags stay
            // unchanged.
            checkReadyAndFinish();
        }

        @Override
        public void onDownloadFailed(String url) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 213) + url;
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 209), message);
            if (adInfo != null) {
                // Only a failure for this ad's image or video aborts the load. The listener gets
                // error 3000 on the main thread, and the callback is unregistered so later
                // downloads no longer update this controller.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl()) ||
                        TextUtils.equals(url, adInfo.getVideoUrl())) {
                    FeedAdController.this.postLoadFailureOnUi(new AdErrorInfo(MimoAdError.ERROR_3000));
                    assetLoader.removeListener(this);
                    assetCallback = null;
                }
            }
        }
    }
}
