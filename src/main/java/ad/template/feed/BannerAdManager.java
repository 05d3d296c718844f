/*
 * Loads and shows bottom-anchored banner ads through the MMAdBanner SDK, one per AdRequest, with
 * all state keyed by the request id. loadBannerAsync posts loadBanner with a delay of state.
 * loadBanner builds a FrameLayout container and an MMAdConfig sized from adWidth, stores the
 * banner and container under the id, and on a successful load passes the first returned ad to
 * showBannerAd. The show listener relays click, dismiss, render-failure and show events back to
 * the AdRequest. initConfig has to run first, since adWidth starts at 0 and sets the size of every
 * banner view.
 */
package ad.template.feed;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import app.sdk.init.SdkManager;
import app.util.DeviceUtils;
import app.util.HandlerUtils;
import app.util.IntPair;
import app.util.LogUtils;
import app.toast.AdViewHelper;
import app.toast.DensityUtils;
import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import app.lib.ad.report.stats.AdReporter;

import java.util.List;

public class BannerAdManager {
    /**
     * Banner SDK objects keyed by AdRequest id; an entry is added as soon as a load starts, before
     * any SDK callback arrives.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Container views stored under the same ids as banners; each removal detaches the view from
     * its parent before dropping the entry.
     */
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    /**
     * Requests stored by addBanner; the array is emptied at the end of every onAdShow.
     */
    public SparseArray<AdRequest> loadedAds = new SparseArray<>();
    /**
     * Width in pixels, set by initConfig to the first getScreenSize value capped by the second;
     * loadBanner converts it to dp.
     */
    public int adWidth;
    /**
     * Passed as the delay to HandlerUtils.postDelayed2 in loadBannerAsync; starts at 0.
     */
    public int state = 0;

    public void loadBanner(final AdRequest adRequest, AdHost adHost) {
        final Activity activity = adHost.getActivity();
        // With no activity no view can be built, so the request fails at once and nothing is
        // stored.
        if (activity == null) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 63));
            adRequest.reportError(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 144), "", "");
            return;
        }
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 85));
        MMAdConfig mADConfig = new MMAdConfig();
        final FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams containerProps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerProps);
        // The same params object is changed after setLayoutParams, so the bottom-centre gravity
        // still applies to the container.
        containerProps.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        adHost.handleAdClick(container, HexDecryptUtils.decrypt(new byte[]{}, 236));
        mADConfig.supportDeeplink = true;
        mADConfig.imageWidth = 640;
        mADConfig.imageHeight = 100;
        // For example, if pxToDp gives 411, the height below is 411 * 54 / 360 = 22194 / 360,
        // which integer division truncates to 61.
        mADConfig.viewWidth = DensityUtils.pxToDp(activity, adWidth);
        // Banner height keeps a 360:54 aspect ratio to the width.
        mADConfig.viewHeight = mADConfig.viewWidth * 54 / 360;
        mADConfig.setBannerContainer(container);
        mADConfig.setBannerActivity(activity);

        final MMAdBanner banner = new MMAdBanner(activity, adRequest.getPlacementId());
        banner.onCreate();
        banner.load(mADConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                // On a load failure the SDK's error code, external code and message are logged and
                // reported to the request, with the numeric code sent as text.
                String sb = HexDecryptUtils.decrypt(new byte[]{}, 159) + mmAdError.errorCode +
                        Base64DecryptUtils.decrypt(new byte[]{}, 102) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 243) + mmAdError.errorMessage;
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 156), sb);
                adRequest.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 241), "", ("" + mmAdError.errorCode), Base64DecryptUtils.decrypt(new byte[]{}, 49) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 30) + mmAdError.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // onLoaded is signalled before the state check, so an inactive request still sees
                // the load and then receives an error.
                adRequest.onLoaded();
                if(adRequest.getState() == AdRequest.STATE_ACTIVE) {
                    // Only the first ad in the list is shown; a null or empty list is reported as
                    // an error.
                    if(list != null && list.size() > 0) {
                        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 13));
                        showBanner(BannerAdManager.this, adRequest, list.get(0));
                    } else {
                        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 73));
                        adRequest.reportError(HexDecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 202), "", "");
                    }
                } else {
                    adRequest.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 187), "", "");
                }
            }
        });

        // Stored right after the load starts, so removeBanner or clearContainers can drop the
        // banner while the load is still pending.
        banners.put(adRequest.getId(), banner);
        containers.put(adRequest.getId(), container);
    }

    public void release(AdRequest adRequest) {
        adRequest.release();
    }

    public void removeBanner(AdRequest adRequest) {
        // Any exception while dropping the entries is swallowed, so callers never see a failure
        // here.
        try {
            int id = adRequest.getId();
            banners.remove(id);
            FrameLayout layout = containers.get(id);
            if (layout != null) {
                AdViewHelper.removeFromParent(layout);
                containers.remove(id);
            }
            loadedAds.remove(id);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the raw SparseArray, so callers have to cast its entries back to AdRequest.
     */
    public static SparseArray getLoadedAds(BannerAdManager bannerAdManager) {
        return bannerAdManager.loadedAds;
    }

    public static void showBanner(BannerAdManager bannerAdManager, AdRequest adRequest, MMBannerAd mmBannerAd) {
        bannerAdManager.showBannerAd(adRequest, mmBannerAd);
    }

    public final void showBannerAd(final AdRequest adRequest, final MMBannerAd mmBannerAd) {
        mmBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 192));
                adRequest.onClicked();
            }

            @Override
            public void onAdDismissed() {
                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 234));
                adRequest.onClosed();
            }

            @Override
            public void onAdRenderFail(int errCode, String path) {
                // A render failure reports the code and path and then closes the request, as a
                // dismissal does.
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 223));
                adRequest.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 22), "", ("" + errCode), path);
                adRequest.onClosed();
            }

            @Override
            public void onAdShow() {
                // On show the request is marked shown and reported, and then each stored request
                // with this request's id is passed to addBanner.
                adRequest.onShown();
                AdReporter.reportAd(adRequest);

                // addBanner puts under the same id it was given, so the array size stays the same
                // during this loop.
                for (int index = 0; index < getLoadedAds(BannerAdManager.this).size(); ++index) {
                    int adId = getLoadedAds(BannerAdManager.this).keyAt(index);
                    AdRequest ad = (AdRequest) getLoadedAds(BannerAdManager.this).get(adId);
                    if (ad.getId() == adRequest.getId()) {
                        String sb = HexDecryptUtils.decrypt(new byte[]{}, 124) + adId;
                        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 250), sb);
                        addBanner(ad);
                    }
                }

                // Emptied after the loop, so requests stored by addBanner during this show event
                // do not carry over to the next one.
                getLoadedAds(BannerAdManager.this).clear();
                adRequest.onShowComplete();
            }
        });
    }

    public boolean initConfig(String ... args) {
        // For example, a pair of (1080, 2340) keeps 1080, while (2340, 1080) caps adWidth at 1080;
        // the method returns true in every case.
        IntPair pair = DeviceUtils.getScreenSize(SdkManager.getManager().getApplication());
        adWidth = pair.getFirst();
        int mScreenWidth = pair.getSecond();
        if(adWidth > mScreenWidth) {
            adWidth = mScreenWidth;
        }
        return true;
    }

    public void loadBannerAsync(final AdRequest adRequest, final AdHost adHost) {
        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 235));
        // Both arguments are captured as passed, and the host's activity is read only when the
        // runnable runs.
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                BannerAdManager.this.loadBanner(adRequest, adHost);
            }
        }, state);
    }

    public void clearContainers() {
        // Walks backwards so that removing the current key does not shift the indices still to be
        // visited.
        for (int i = banners.size() - 1; i >= 0; --i) {
            int id = banners.keyAt(i);
            banners.remove(id);
            FrameLayout layout = containers.get(id);
            // Containers whose id has no banner entry are left attached.
            if (layout != null) {
                AdViewHelper.removeFromParent(layout);
                containers.remove(id);
            }
        }
    }

    public void addBanner(AdRequest adRequest) {
        // Every banner and container is dropped first, whatever its id.
        clearContainers();

        if (adRequest != null) {
            MMAdBanner ad = banners.get(adRequest.getId());
            if (ad != null) {
                banners.remove(adRequest.getId());
            }
            // The request is kept in loadedAds and then told it is closed.
            loadedAds.put(adRequest.getId(), adRequest);
            adRequest.onClosed();
        }
    }
}
