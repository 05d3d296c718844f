/*
 * Loads and shows full-screen interstitial ads through the mediation SDK, keeping each loaded ad
 * under its request's id. loadAd builds an orientation-dependent config against the current top
 * activity and, on success, stores the ad in the sparse array and signals the request. showAd
 * later looks that ad up, attaches an interaction listener and shows it after a 500 ms delay, so
 * it only finds an ad once loadAd for the same id has completed. Ads are destroyed and dropped
 * from the array on close, on render failure or through removeAd.
 */
package ad.template.feed;

import android.app.Activity;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.util.HandlerUtils;
import app.util.LogUtils;
import app.config.xml.SettingsHolder;
import app.sdk.init.SdkManager;
import app.lib.ad.report.stats.AdReporter;
import ad.bridge.core.AdController;
import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;

public class InterstitialAdManager {
    /**
     * Set to false before each show and to true in onAdShown, so onAdClosed reports a close only
     * after an impression; one flag serves every request this instance shows.
     */
    private boolean adShown;

    /**
     * Loaded ads keyed by request id; entries are added only in the load-success callback, and a
     * later load with the same id overwrites the earlier entry.
     */
    private SparseArray<MMFullScreenInterstitialAd> ads;

    public InterstitialAdManager() {
        ads = new SparseArray<>();
    }

    /**
     * A null request is ignored; otherwise the request is cleared and its ad destroyed, but the
     * entry stays in the array, and the placement is then closed through the controller.
     */
    public void release(AdRequest request) {
        if (request == null) {
            return;
        }
        request.clear();
        final MMFullScreenInterstitialAd ad = ads.get(request.getId());
        if (ad != null) {
            ad.onDestroy();
        }

        AdController.getInstance().closeAd(request.getPlacementId());
    }

    public void loadAd(final AdRequest request) {
        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 227) + request.getId());

        final Activity topActivity = SdkManager.getManager().getTopActivity();
        // Without a top activity the SDK has nothing to insert into, so the request fails here
        // before any SDK object is created.
        if (topActivity == null) {
            LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 124), null);
            request.reportError(HexDecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 44), "", "");
            return;
        }

        // 构造广告请求参数对象 MMAdConfig
        final MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.supportDeeplink = true;

        // The ad is attached to whichever activity is on top at load time, not the one later
        // passed to showAd.
        mmAdConfig.setInsertActivity(topActivity);

        SettingsHolder sh = SettingsHolder.getInstance();
        // 方向值为 0 时按横屏请求
        boolean horizontal = sh.getOrientation() == 0;

        // Horizontal requests ask for 1920x1080 image and view sizes; vertical ones swap them to
        // 1080x1920.
        if (horizontal) {
            mmAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mmAdConfig.imageHeight = 1080;
            mmAdConfig.imageWidth = 1920;

            mmAdConfig.viewWidth = 1920;
            mmAdConfig.viewHeight = 1080;
        } else {
            mmAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mmAdConfig.imageHeight = 1920;
            mmAdConfig.imageWidth = 1080;

            mmAdConfig.viewHeight = 1920;
            mmAdConfig.viewWidth = 1080;
        }


        //  接口初始化
        // 设置广告监听并开始请求广告
        MMAdFullScreenInterstitial mmAdFullScreenInterstitial = new MMAdFullScreenInterstitial(SdkManager.getManager().getApplication(), request.getPlacementId());
        // onCreate runs before load on the same instance.
        mmAdFullScreenInterstitial.onCreate();
        mmAdFullScreenInterstitial.load(mmAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 36) + mmAdError.errorCode
                        + HexDecryptUtils.decrypt(new byte[]{}, 221) + mmAdError.toString()
                        + Base64DecryptUtils.decrypt(new byte[]{}, 150) + mmAdError.errorMessage);
                // The SDK error code goes in as the third argument and the external code joined
                // with the message as the fourth.
                request.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 8), "", "" + mmAdError.errorCode,
                        HexDecryptUtils.decrypt(new byte[]{}, 43) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 46) + mmAdError.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 132) + request.getId());
                // Storing the ad before onLoaded means any code reacting to onLoaded already finds
                // it under this id.
                ads.put(request.getId(), fullScreenInterstitialAd);
                request.onLoaded();
                request.finish();
            }
        });
    }

    /**
     * Reports every permission as granted whatever is passed, including no arguments.
     */
    public boolean hasPermissions(String... permissions) {
        return true;
    }

    /**
     * If no ad is stored for the id, val is null and onDestroy throws; the catch swallows that, as
     * it would an exception from a null request, so the call then only removes the entry.
     */
    public void removeAd(AdRequest request) {
        try {
            int adId = request.getId();
            MMFullScreenInterstitialAd val = ads.get(adId);
            ads.remove(adId);
            val.onDestroy();
        } catch (Exception ignore) {
            // ignore
        }
    }

    public void showAd(final AdRequest request, final AdHost host) {
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 20) + request.getId());

        final MMFullScreenInterstitialAd ad = ads.get(request.getId());

        // A missing host activity fails the request before any listener is attached or show is
        // scheduled.
        if (host.getActivity() == null) {
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 80));
            request.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 227),
                    HexDecryptUtils.decrypt(new byte[]{}, 102), "", "");
            return;
        }

        // When no ad was stored for this id the else branch reports an error instead of showing.
        if (ad != null && host.getActivity() != null) {
            // Reset before attaching the listener so a close from this show is judged only by its
            // own impression.
            adShown = false;

            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {
                    // 广告展示
                    LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 217) + request.getId());
                    adShown = true;
                    request.onShown();
                    // The impression is counted only from this callback, not when show is
                    // scheduled.
                    AdReporter.reportAd(request);
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd ad) {
                    // 广告点击
                    LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 102), Base64DecryptUtils.decrypt(new byte[]{}, 81));
                    request.onClicked();
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                    // 广告跳过
                    LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 48));
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                    // 广告播放完成
                    LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 61));
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                    // 广告关闭
                    LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 165));
                    if (adShown) {
                        // Skipped when onAdShown never fired, so the request sees no close without
                        // a shown ad.
                        request.onClosed();
                    }
                    // Clearing, removing the entry and destroying the ad here means a later showAd
                    // for this id reports the no-ad error.
                    request.clear();
                    ads.remove(request.getId());
                    ad.onDestroy();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errCode, String errMsg) {
                    // 广告渲染失败
                    final String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 131) + errCode + Base64DecryptUtils.decrypt(new byte[]{}, 68) + errMsg;
                    LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 4), logMessage);
                    // The render error code is turned into a string and passed with the SDK's
                    // message; the ad is then removed and destroyed like on close.
                    request.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 74), "", errCode + "", errMsg);
                    ads.remove(request.getId());
                    ad.onDestroy();
                }
            });

            // 延迟展示广告
            HandlerUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    // host.getActivity() is read again when the delayed task runs, not when showAd
                    // was called.
                    ad.showAd(host.getActivity());
                }
            }, 500);
        } else {
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 178));
            request.reportError(HexDecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 231), "", "");
        }
    }
}
