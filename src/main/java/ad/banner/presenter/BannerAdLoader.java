/*
 * Loads one banner ad for a slot, caches its image, has one of two presenters render it, and then
 * refreshes it on a timer while the host activity is in the foreground. loadAd sends a request
 * through AdLoader. The first returned ad is image-cached by loadImageAsync and reported through
 * onBannerReady, after which the caller invokes loadImageForInfo to render it into a container.
 * Render and show events come back through BannerInteractionForwarder, whose first onAdShow reads
 * the refresh count and interval from adInfo and posts RefreshTask on mainHandler. Each tick
 * fetches a new ad through startRefreshCycle and loadImageWithListener into pendingAdInfo, which
 * replaces adInfo once it renders, while the activity lifecycle callbacks pause, resume and
 * destroy this cycle.
 */
package ad.banner.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.analytics.track.AdMonitorReporter;
import ad.json.AdPayload;
import ad.loader.AdLoader;
import ads.request.api.AdLoadListener;
import app.bridge2.CacheManager;
import app.bridge2.ScriptBridge;
import app.core.util.LayoutSizeResolver;
import app.core.util.Logger;
import app.core.util.MainThreadUtils;
import app.core.util.SdkContext;
import app.core.util.ThreadPools;
import app.core.util.ViewUtils2;
import app.core.sdk.base.common.util.error.AdErrorInfo;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * Coordinates:
 *  - Loading ad metadata from ad server
 *  - Preloading image assets
 *  - Selecting template vs native rendering
 *  - Managing refresh (carousel) cycle:
 *      firstShow -> start circulation (delay refreshInterval)
 *      each refresh -> request new ad & reload assets
 */

public class BannerAdLoader {

    /**
     * Share of the presenter's container that must be on screen for a tick to fetch a new ad;
     * below it the tick fetches nothing but still reposts itself.
     */
    private static final float REFRESH_MIN_VISIBLE_RATIO = 0.2f;

    // infra
    public ScriptBridge imageCache;
    /**
     * Every post and removal of refreshTask goes through this handler, so removeCallbacks here
     * cancels any pending tick.
     */
    public Handler mainHandler;
    /**
     * Set by loadImageForInfo; registerLifecycle reads its class name, so it must be set before
     * registration.
     */
    public Activity activity;
    public ViewGroup container;

    // external callbacks
    public BannerAd.BannerLoadListener loadListener;
    /**
     * Created anew on each loadImageForInfo call and passed to whichever presenter renders the ad.
     */
    public BannerInteractionForwarder interactionForwarder;

    // state
    public String posId;
    /**
     * Current ad, set by onBannerReady and replaced by pendingAdInfo on render success; its
     * template type picks the presenter in loadImageForInfo, isRefreshEnabled and onAdReady, so
     * those need it non-null.
     */
    public BaseAdInfo adInfo;
    public BaseAdInfo pendingAdInfo;   // buffered for refresh
    /**
     * Only the first onAdShow reads the refresh count from the ad; later shows only update the
     * interval.
     */
    public boolean firstShow = true;
    public RefreshTask refreshTask;
    /**
     * Delay passed to postDelayed between ticks; zero or less stops the cycle both in
     * startRefreshTimer and in RefreshTask.
     */
    public long circulationInterval;
    /**
     * Counts down only on ticks that actually started a fetch; when it reaches zero the task stops
     * reposting.
     */
    public int remainingRefreshCount;
    /**
     * Cleared on pause and set again on resume; a tick running while it is false does its work but
     * does not repost.
     */
    public boolean circulationEnabled = true;

    // lifecycle
    public boolean lifecycleRegistered = false;
    /**
     * Built once and kept so unregisterLifecycle removes the same instance that was registered.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    // presenters
    public BannerAdPresenter nativeLoader;
    /**
     * Used when LayoutSizeResolver.isUnrecognizedKeyB accepts the ad's template type; nativeLoader
     * handles every other type.
     */
    public BannerAdPresenter2 templateLoader;
    public ImageLoadCallback imageLoadCallback;

    // passed to both presenters
    public AdMonitorReporter<BaseAdInfo> adLoader;

    /**
     * Builds one AdMonitorReporter shared by both presenters and takes the context, cache and
     * handler at construction time, so SdkContext must already hold them.
     */
    public BannerAdLoader() {
        Context appCtx = SdkContext.getContext();
        adLoader = new AdMonitorReporter<>(appCtx, HexDecryptUtils.decrypt(new byte[]{}, 67));

        nativeLoader = new BannerAdPresenter(appCtx, adLoader);
        templateLoader = new BannerAdPresenter2(appCtx, adLoader);

        imageCache = CacheManager.getInstance();
        mainHandler = SdkContext.getWorkerHandler();

        // A single instance is reused so every removeCallbacks(refreshTask) matches whatever was
        // posted.
        refreshTask = new RefreshTask();
    }

    // ---------------- Lifecycle ----------------

    public class RefreshTask implements Runnable {
        /**
         * Each tick fetches a new ad when the container is visible enough and reposts itself after
         * circulationInterval. For example, with count 2 and interval 30000, the first tick
         * fetches and leaves 1, the second fetches and leaves 0, and the third sees 0 and stops
         * without reposting.
         */
        @Override
        public void run() {
            // Dropping any queued copy first (one posted by onAdShow or a resume while a tick was
            // waiting) leaves only the repost below, so ticks do not pile up.
            try {
                // always remove current pending refresh
                mainHandler.removeCallbacks(this);
                boolean canRefresh = (remainingRefreshCount > 0) && (circulationInterval > 0);
                if (canRefresh) {
                    // only request new ad if sufficiently visible
                    if (isRefreshEnabled()) {
                        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 97));
                        startRefreshCycle();
                        // Decremented after the asynchronous fetch is started, so ticks skipped
                        // for low visibility do not use up the count.
                        remainingRefreshCount = remainingRefreshCount - 1;
                    } else {
                        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 122));
                    }
                    // While paused the chain ends here; onActivityResumed restarts it through
                    // startRefreshTimer.
                    if (circulationEnabled) {
                        mainHandler.postDelayed(refreshTask, circulationInterval);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Relays each callback to the caller's listener when one was given, and drives the refresh
     * state from the render and show events.
     */
    public class BannerInteractionForwarder implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener delegate;

        public BannerInteractionForwarder(BannerAd.BannerInteractionListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onRenderSuccess() {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 58));
            // A refreshed ad only becomes adInfo once its render succeeds, so a failed render
            // keeps the previous ad as the current one.
            if (pendingAdInfo != null) {
                // the refreshed ad becomes the current one once rendered
                adInfo = pendingAdInfo;
            }
            if (delegate != null) {
                delegate.onRenderSuccess();
            }
        }

        @Override
        public void onAdShow() {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 241));
            if (delegate != null) {
                delegate.onAdShow();
            }

            // On the first show, the count and interval come from the ad just shown. Later shows
            // keep the running count and only take the new ad's interval.
            if (firstShow) {
                firstShow = false;
                if (adInfo != null) {
                    remainingRefreshCount = adInfo.getCirculationMaxTime();
                    circulationInterval = adInfo.getRefreshInterval();
                }

            } else {
                if (pendingAdInfo != null) {
                    circulationInterval = pendingAdInfo.getRefreshInterval();
                }
            }
            // Arms the next tick after every show; startRefreshTimer does nothing when the count
            // or the interval is zero.
            startRefreshTimer();
        }

        @Override
        public void onAdDismiss() {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 166));
            if (delegate != null) {
                delegate.onAdDismiss();
            }
        }

        @Override
        public void onAdClick() {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 28));
            if (delegate != null) {
                delegate.onAdClick();
            }
        }

        @Override
        public void onRenderFail(int code, String msg) {
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 28) + code + Base64DecryptUtils.decrypt(new byte[]{}, 20) + msg);
            if (delegate != null) {
                delegate.onRenderFail(code, msg);
            }
        }
    }

    /**
     * Waits for the cache to download one ad's image and ignores events for any other URL. On a
     * match it either records the local path and reports the ad loaded, or reports error 3000
     * through showAd, and then unregisters itself.
     */
    public class ImageLoadCallback implements ScriptBridge.Listener {
        public BaseAdInfo adInfo;

        public ImageLoadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onDownloadSuccess(String url) {
            Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 122), new Object[]{});
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                adInfo.setImgLocalPath(imageCache.getCachedValue(url));
                onBannerReady(adInfo);
                imageCache.removeListener(this);
                imageLoadCallback = null;
            }
        }

        @Override
        public void onDownloadFailed(String url) {
            Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 53) + url);
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                showAd(new AdErrorInfo(MimoAdError.ERROR_3000));
                imageCache.removeListener(this);
                imageLoadCallback = null;
            }
        }
    }

    /**
     * The flag is set before the Application check, so a missing Application is logged once and
     * never retried. The callbacks match activities by canonical class name, so any instance of
     * the host activity's class triggers them.
     */
    public final void registerLifecycle() {
        if (lifecycleRegistered) return;
        lifecycleRegistered = true;

        Application app = SdkContext.getApplication();
        if (app == null) {
            Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 237));
            return;
        }
        final String activityName = activity.getClass().getCanonicalName();
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Coming back to the foreground re-enables circulation and arms a tick if the
                    // count and interval allow.
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        String info = activityName + Base64DecryptUtils.decrypt(new byte[]{}, 147);
                        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 139), info);
                        circulationEnabled = true;
                        startRefreshTimer();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Leaving the foreground stops reposting and cancels the tick already waiting.
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        String info = activityName + Base64DecryptUtils.decrypt(new byte[]{}, 129);
                        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 215), info);
                        circulationEnabled = false;
                        mainHandler.removeCallbacks(refreshTask);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Destroying the host activity releases both presenters, unregisters these
                    // callbacks and cancels the refresh.
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        destroy();
                    }
                }
            };

        }
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Removes the registered callbacks when both the Application and the callbacks exist;
     * lifecycleRegistered stays true, so a later registerLifecycle call returns early.
     */
    public void unregisterLifecycle() {
        Application app = SdkContext.getApplication();
        if (app != null) {
            if (lifecycleCallbacks != null) {
                app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            return;
        }
        Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 6));
    }

    // ---------------- Public API ----------------


    public void loadImageForInfo(Activity activity, ViewGroup container, float widthDp,
                                 final BannerAd.BannerInteractionListener interactionListener) {
        // Renders the previously loaded adInfo, which onBannerReady must have set, into the given
        // container. It stores the activity and container, wraps the listener, hands off to the
        // presenter chosen by template type, and then registers lifecycle callbacks, which need
        // the activity set above.
        if (container == null) {
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 183));
        }
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 82));
        this.activity = activity;
        this.container = container;

        this.interactionForwarder = new BannerInteractionForwarder(interactionListener);

        if (LayoutSizeResolver.isUnrecognizedKeyB(adInfo.getTemplateType())) {
            templateLoader.load3(activity, adInfo, this.container, widthDp, this.interactionForwarder);
        } else {
            nativeLoader.load2(activity, adInfo, this.container, widthDp, this.interactionForwarder);
        }
        registerLifecycle();
    }

    /**
     * When the ad carries a DSP weight array and the listener's class name contains the expected
     * text, passes that array to a listener method looked up by reflection. A listener that does
     * not match returns silently, and reflection failures are logged and swallowed.
     */
    public final void loadImageFor(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 28));
        } else {
            try {
                String className = loadListener.getClass().toString();
                if (!className.contains(Base64DecryptUtils.decrypt(new byte[]{}, 228))) {
                    return;
                }
                className = HexDecryptUtils.decrypt(new byte[]{}, 166);
                Class clazz = Class.forName(className);
                String methodName = HexDecryptUtils.decrypt(new byte[]{}, 232);
                Method method = clazz.getMethod(methodName, JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, adInfo.getDspWeight());
            } catch (Exception e) {
                Logger.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 45), e);
            }
        }
    }

    /**
     * Logs the error code and message and forwards them to loadListener if one is set; showAd
     * routes here on the main thread.
     */
    public final void onAdLoadFailed(AdErrorInfo e) {
        Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 147) + e.getErrorCode() + Base64DecryptUtils.decrypt(new byte[]{}, 221) + e.getErrorMsg());
        if (loadListener != null) {
            loadListener.onAdLoadFailed(e.getErrorCode(), e.getErrorMsg());
        }
    }

    /**
     * Checks the container of the same presenter that rendered the ad, as chosen by adInfo's
     * template type, against the 0.2 visibility ratio.
     */
    public final boolean isRefreshEnabled() {
        View targetView = LayoutSizeResolver.isUnrecognizedKeyB(adInfo.getTemplateType()) ? templateLoader.getContainer() : nativeLoader.getContainer();
        return ViewUtils2.isVisibleEnough(targetView, REFRESH_MIN_VISIBLE_RATIO);
    }

    /**
     * Refresh path: stores the new ad as pending and renders it through the presenter chosen by
     * the current adInfo's template, not by the new ad's template.
     */
    public final void onAdReady(BaseAdInfo adInfo) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 102));
        pendingAdInfo = adInfo;
        if (LayoutSizeResolver.isUnrecognizedKeyB(this.adInfo.getTemplateType())) {
            templateLoader.renderAd(adInfo);
        } else {
            nativeLoader.showAd(adInfo);
        }
    }

    /**
     * Stores the listener and slot ID that startRefreshCycle reuses later, then sends a version-1
     * request whose results go to onAdListLoaded or onAdLoadFailed.
     */
    public void loadAd(String posId, BannerAd.BannerLoadListener bannerLoadListener) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 89));
        this.loadListener = bannerLoadListener;
        this.posId = posId;

        // 指定位置ID加载广告
        AdPayload AdPayload = new AdPayload();
        AdPayload.version = 1;
        AdPayload.slotId = posId;
        AdPayload.params = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                onAdListLoaded(ads);
            }

            @Override
            public void onAdFailed(AdErrorInfo adErrorInfo) {
                onAdLoadFailed(adErrorInfo);
            }
        };
        AdLoader.getInstance().onResult(AdPayload);
    }


    /**
     * Handles the result on the scheduler pool. A null or empty list reports ERROR_2001 on the
     * main thread; otherwise only the first ad is used, with its DSP weight passed on before its
     * image is loaded.
     */
    public final void onAdListLoaded(final List<BaseAdInfo> adInfos) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 250));
                if (adInfos == null || adInfos.size() == 0) {
                    showAd(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                loadImageFor(adInfos.get(0));
                BaseAdInfo adInfo = adInfos.get(0);
                loadImageAsync(adInfo);
            }
        });
    }

    /**
     * On a cache hit, the path is set and onBannerReady runs right away on the calling thread. On
     * a miss, an ImageLoadCallback is registered before the download starts, so the result event
     * is not missed.
     */
    public final void loadImageAsync(BaseAdInfo adInfo) {
        // 异步加载资源
        String url = adInfo.getAssetImageUrl();
        String localPath = imageCache.getCachedValue(url);
        if (!TextUtils.isEmpty(localPath)) {
            Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 163), new Object[]{});
            adInfo.setImgLocalPath(localPath);
            onBannerReady(adInfo);
        } else {
            Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 32), new Object[]{});
            ImageLoadCallback callback = new ImageLoadCallback(adInfo);
            imageCache.addListener(callback);
            imageCache.load(url);
        }
    }

    /**
     * Used both for empty results and for image download failures; it always ends in
     * onAdLoadFailed on the main thread.
     */
    public final void showAd(final AdErrorInfo e) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onAdLoadFailed(e);
            }
        });
    }

    /**
     * Refresh counterpart of loadImageAsync that ends in onAdReady instead of onBannerReady. A
     * failed download is only logged and reports no error, so the current ad stays on screen.
     */
    public final void loadImageWithListener(final BaseAdInfo adInfo) {
        final String url = adInfo.getAssetImageUrl();
        String localPath = imageCache.getCachedValue(url);
        if (!TextUtils.isEmpty(localPath)) {
            Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 76), new Object[]{});
            adInfo.setImgLocalPath(localPath);
            onAdReady(adInfo);
        } else {
            Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 245), new Object[]{});
            imageCache.addListener(new ScriptBridge.Listener() {
                @Override
                public void onDownloadSuccess(String url1) {
                    if (TextUtils.equals(url, url1)) {
                        adInfo.setImgLocalPath(imageCache.getCachedValue(url1));
                        onAdReady(adInfo);
                        imageCache.removeListener(this);
                    }
                }

                @Override
                public void onDownloadFailed(String url1) {
                    Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 113), new Object[]{});
                    if (TextUtils.equals(url, url1)) {
                        imageCache.removeListener(this);
                    }
                }
            });
            imageCache.load(url);
        }
    }

    /**
     * Sends the same request as loadAd for the stored posId, but hands the first result to
     * loadImageWithListener. Failures and empty lists are only logged, and loadListener is never
     * told.
     */
    public final void startRefreshCycle() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 13));
        AdPayload AdPayload = new AdPayload();
        AdPayload.version = 1;
        AdPayload.slotId = posId;
        AdPayload.params = new AdLoadListener() {
            @Override
            public void onAdsLoaded(final List<BaseAdInfo> ads) {
                ThreadPools.scheduler.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (ads != null && ads.size() != 0) {
                            loadImageWithListener(ads.get(0));
                        } else {
                            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 112));
                        }
                    }
                });
            }

            @Override
            public void onAdFailed(AdErrorInfo adErrorInfo) {
                Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 133), new Object[]{});
            }
        };
        AdLoader.getInstance().onResult(AdPayload);
    }

    /**
     * Sets adInfo on the calling thread before posting the success callback, so the ad is already
     * in place when the listener runs and calls loadImageForInfo.
     */
    public final void onBannerReady(final BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    loadListener.onBannerAdLoadSuccess();
                }
            }
        });
    }

    /**
     * Posts a tick without removing earlier ones; RefreshTask clears duplicates when it runs.
     */
    public final void startRefreshTimer() {
        if (adInfo != null && remainingRefreshCount > 0 && circulationInterval > 0) {
            mainHandler.postDelayed(refreshTask, circulationInterval);
        }
    }


    /**
     * Also reached from onActivityDestroyed for the host activity; it releases both presenters,
     * removes the lifecycle callbacks and cancels any pending tick.
     */
    public void destroy() {
        nativeLoader.destroy();
        templateLoader.destroy();
        unregisterLifecycle();
        mainHandler.removeCallbacks(refreshTask);
    }
}
