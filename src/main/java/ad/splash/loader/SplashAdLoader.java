/*
 * Loads a splash ad for one slot, makes sure its image is in the local cache, and then hands it to
 * the controller for display. loadAd stores the container and listener, then sends a request to
 * the shared AdLoader; results return through the request's callback to onAdsLoaded. Only the
 * first returned ad is used: on a cache hit it is shown at once, otherwise an AdImageCallback
 * waits for the shared cache to download its image. Every failure goes through notifyLoadFailed,
 * which logs the error and passes its code and message to the listener. loadAd must run first,
 * since the other steps read the container and listener it sets.
 */
package ad.splash.loader;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.json.AdPayload;
import ad.loader.AdLoader;
import ads.request.api.AdLoadListener;
import app.bridge2.CacheManager;
import app.bridge2.ScriptBridge;
import app.core.util.Logger;
import app.core.util.MainThreadUtils;
import app.core.sdk.base.common.util.error.AdErrorInfo;

import java.util.List;

public class SplashAdLoader {
    /**
     * Set by loadAd and passed to the controller when the ad is shown.
     */
    public ViewGroup container;
    /**
     * Shared cache instance that maps an image URL to a local path and reports download results to
     * its registered listeners.
     */
    public ScriptBridge imageCache;
    public SplashAdController renderer;
    /**
     * May be null, so every callback through it is guarded.
     */
    public SplashAd.SplashAdListener adListener;
    public AdImageCallback imageCallback;

    public SplashAdLoader() {
        this.renderer = new SplashAdController();
        this.imageCache = CacheManager.getInstance();
    }

    /**
     * onAdLoaded fires before the controller renders, so the listener learns the ad is ready
     * before it appears.
     */
    public final void showAd(BaseAdInfo info) {
        if (this.adListener != null)
            this.adListener.onAdLoaded();

        this.renderer.showAd(info, this.container, this.adListener);
    }

    /**
     * A null or empty list counts as a load failure with ERROR_2001; only the first ad of a longer
     * list is used.
     */
    public final void onAdsLoaded(List<BaseAdInfo> list) {
        if (list != null && list.size() != 0)
            this.prepareAdImage(list.get(0));
        else
            this.notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
    }

    public final void notifyLoadFailed(AdErrorInfo error) {
        Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 202), Base64DecryptUtils.decrypt(new byte[]{}, 160) + error.getErrorCode() + Base64DecryptUtils.decrypt(new byte[]{}, 183) + error.getErrorMsg());
        if (this.adListener != null)
            this.adListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
    }

    public final void onAdError(AdErrorInfo errorInfo) {
        this.notifyLoadFailed(errorInfo);
    }

    /**
     * An empty or null cached value is treated as a cache miss.
     */
    public final void prepareAdImage(BaseAdInfo ad) {
        String imgUrl = ad.getAssetImageUrl();
        String localPath = this.imageCache.getCachedValue(imgUrl);
        if (!TextUtils.isEmpty(localPath)) {
            Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 2), new Object[]{});
            ad.setImgLocalPath(localPath);
            this.showAd(ad);
        } else {
            Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 45), new Object[]{});
            // The callback is registered before load starts, so it is already listening when the
            // cache reports the result.
            AdImageCallback callback = new AdImageCallback(ad);
            this.imageCache.addListener(callback);
            this.imageCache.load(imgUrl);
        }
    }

    // Waits for the ad image to be cached, then shows the ad or reports the failure.
    public class AdImageCallback implements ScriptBridge.Listener {
        public BaseAdInfo adInfo;

        public AdImageCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onDownloadFailed(String url) {
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 239) + url);
            // The cache is shared and reports every URL it fails on, so only a failure for this
            // ad's own image URL is acted on.
            if (this.adInfo != null && TextUtils.equals(url, this.adInfo.getAssetImageUrl())) {
                SplashAdLoader.this.onAdError(new AdErrorInfo(MimoAdError.ERROR_3000));
                // Unregistering after the first matching event keeps a later event for the same
                // URL from reporting again.
                SplashAdLoader.this.imageCache.removeListener(this);
                SplashAdLoader.this.imageCallback = null;
            }
        }

        @Override
        public void onDownloadSuccess(String url) {
            Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 252), new Object[]{});
            if (this.adInfo != null && TextUtils.equals(url, this.adInfo.getAssetImageUrl())) {
                // The local path is read back from the cache under the same URL key that
                // prepareAdImage looked up.
                this.adInfo.setImgLocalPath(SplashAdLoader.this.imageCache.getCachedValue(url));
                SplashAdLoader.this.showAd(this.adInfo);
                SplashAdLoader.this.imageCache.removeListener(this);
                SplashAdLoader.this.imageCallback = null;
            }
        }
    }

    /**
     * Only destroys the controller; the listener and container fields keep their values.
     */
    public void release() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 237));
        if (this.renderer != null) {
            this.renderer.destroy();
        }

    }

    public void loadAd(ViewGroup container, String slotId, SplashAd.SplashAdListener listener) {
        Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 49), new Object[]{});
        this.container = container;
        // Clearing the container goes through MainThreadUtils so the view change runs on the main
        // thread.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashAdLoader.this.container.removeAllViews();
            }
        });
        this.adListener = listener;
        AdPayload request = new AdPayload();
        request.version = 1;
        request.slotId = slotId;
        // Replies to this request come back through this callback and are routed to the loader's
        // own success and failure paths.
        request.params = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> infoList) {
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 7), HexDecryptUtils.decrypt(new byte[]{}, 157));
                SplashAdLoader.this.onAdsLoaded(infoList);
            }

            @Override
            public void onAdFailed(AdErrorInfo errorInfo) {
                Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 9) + errorInfo.getErrorCode());
                SplashAdLoader.this.notifyLoadFailed(errorInfo);
            }
        };
        // Sends the request to the shared loader; the result arrives later through the callback
        // set in params.
        AdLoader.getInstance().onResult(request);
    }
}
