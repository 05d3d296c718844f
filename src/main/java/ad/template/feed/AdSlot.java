/*
 * Loads a splash ad through the MMAdSplash mediation SDK into a fresh FrameLayout and relays its
 * lifecycle either to the stored AdRequest callback or, when none is set, to the static
 * AdRequest.reportEvent. Both bind and loadSplashDefault store the callback first and then call
 * loadSplash, which picks an Activity, builds the container and config, and starts the load. The
 * skip, error and dismiss callbacks each end in finish, which reports the outcome and hides the
 * container. A single shared instance holds callback, adId, container and adView, so each new load
 * overwrites the previous load's state.
 */
package ad.template.feed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import app.sdk.init.SdkManager;
import ad.bridge.app.sdk.splash.SplashViewProvider;
import app.util.LogUtils;
import app.toast.AdViewHelper;
import ad.bridge.core.AdContainerManager;
import ad.bridge.core.AdController;
import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import app.lib.ad.report.stats.AdReporter;

public class AdSlot {

    public static AdSlot instance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static AdSlot getInstance() {
        if (null == instance) {
            instance = new AdSlot();
        }
        return instance;
    }

    /**
     * Prefix prepended to every log message built in loadSplash and its listener.
     */
    public String tagPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 57);

    public AdRequest callback;
    public String adId;
    public FrameLayout container;
    public View adView;

    /**
     * The callback is stored before loading so that failures raised inside loadSplash are reported
     * to this request.
     */
    public void bind(AdRequest ac, AdHost adHost) {
        this.callback = ac;
        loadSplash(ac.getPlacementId(), adHost);
    }


    /**
     * With a callback, the ecpm is reported before reportFinish; without one, a slot event keyed
     * by the current adId is sent instead. The container is hidden in both cases.
     */
    public final void finish() {
        if (callback != null) {
            AdController.getInstance().reportEcpm(callback.getEcpm());
            callback.reportFinish();
        }else {
            AdRequest.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 134), AdRequest.AdErrorType.SLOT, adId);
        }

        AdViewHelper.hideView(container);

    }

    /**
     * The Activity comes from the host when one is given, otherwise from the SDK manager's top
     * activity.
     */
    public final void loadSplash(String slotId, final AdHost adHost) {

        Activity activity;
        if (adHost != null) {
            activity = adHost.getActivity();
        } else {
            activity = SdkManager.getManager().getTopActivity();
        }
        // Without an Activity nothing can be shown, so the error is reported and finish runs
        // before adId is reassigned. On this path any fallback event and the hidden container
        // still belong to the previous load, or are null on a first load.
        if (activity == null) {
            if (callback != null) {
                callback.reportError(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 88), "", "");
            }else {
                AdRequest.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 25), AdRequest.AdErrorType.LOAD, adId);
            }
            finish();
            return;
        }
        this.adId = slotId;
        String slotIdInfo = tagPrefix + HexDecryptUtils.decrypt(new byte[]{}, 161) + this.adId;
        //自身方法执行日志
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 81), slotIdInfo);
        final MMAdSplash mSplashAd = new MMAdSplash(activity, this.adId);
        MMAdConfig adConfig = new MMAdConfig();
        // Requests a portrait 1080x1920 image and gives the SDK 6000 ms before it times out.
        adConfig.imageHeight = 1920;//开屏图片高度
        adConfig.imageWidth = 1080;//开屏图片宽度
        adConfig.supportDeeplink = true;
        adConfig.splashAdTimeOut = 6000;//开屏广告超时时间
        adConfig.setSplashActivity(activity);//开屏所在的Activity
        // Each load gets a new container, which replaces the field that finish will later hide.
        container = new FrameLayout(activity);
        // A failure while building or attaching the view is only printed and the load still
        // starts. If it is thrown before setSplashContainer, the config carries no container.
        try {

            // 没有adHost的广告分支
            if (adHost == null) {
                // This branch uses the manager's current activity rather than the Activity chosen
                // above. The -1 layout values are MATCH_PARENT, so the view fills the container.
                adView = SplashViewProvider.getInstance().createView(SdkManager.getManager().getCurrentActivity(), false);
                if (null != adView) container.addView(adView, new FrameLayout.LayoutParams(-1, -1));
                // 获取不到adHost时，直接平铺到默认容器
                ViewGroup defaultContainer = AdContainerManager.getManager().getOrCreateContainer(HexDecryptUtils.decrypt(new byte[]{}, 219));
                defaultContainer.addView(container, new ViewGroup.LayoutParams(-1, -1));
            } else {
                // With a host, placing the container is left to the host's handleAdClick.
                adHost.handleAdClick(container, Base64DecryptUtils.decrypt(new byte[]{}, 120));
            }


            adConfig.setSplashContainer(container);//设置开屏广告容器
            adConfig.sloganColor = Color.WHITE;// 显示文字设置为白色
        } catch (Throwable e) {
            e.printStackTrace();
        }
        final String requestInfo = tagPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 202);
        //请求广告执行日志
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 100), requestInfo);
        // The skip, error and dismiss callbacks end in finish. A show or click only forwards the
        // event.
        mSplashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {

            @Override
            public void onAdShow() {
                String loadSuccessInfo = tagPrefix + HexDecryptUtils.decrypt(new byte[]{}, 235);
                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 226), loadSuccessInfo);
                AdReporter.reportAd(callback);
                if (callback != null) {
                    callback.onShown();
                    callback.onRendered();
                }else {
                    AdRequest.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 216), AdRequest.AdErrorType.SHOW, adId);
                    AdRequest.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 2), AdRequest.AdErrorType.SKIP, adId);
                }
            }

            @Override
            public void onAdClicked() {
                String loadSuccessInfo = tagPrefix + HexDecryptUtils.decrypt(new byte[]{}, 24);
                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 42), loadSuccessInfo);
                if (callback != null) {
                    callback.onClicked();
                }else {
                    AdRequest.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 140), AdRequest.AdErrorType.CLICK, adId);
                }
            }

            @Override
            public void onAdSkip() {
                String loadSuccessInfo = tagPrefix + HexDecryptUtils.decrypt(new byte[]{}, 195);
                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 72), loadSuccessInfo);
                if (callback != null) {
                    callback.onClosed();
                }
                finish();
            }


            @Override
            public void onError(MMAdError error) {
                // The log line joins errorCode, externalErrorCode and errorMessage. For example,
                // errorCode 3 becomes "3" in the errorCode string sent to the callback.
                String loadErrorInfo = tagPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 84) + error.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 212) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 119) + error.errorMessage;
                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 24), loadErrorInfo);
                if (callback != null) {
                    String errorCode = String.valueOf(error.errorCode);
                    String extErrorCode = Base64DecryptUtils.decrypt(new byte[]{}, 78) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 216) + error.errorMessage;
                    callback.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 218), "", errorCode, extErrorCode);
                }else {
                    AdRequest.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 209), AdRequest.AdErrorType.LOAD, adId);
                }
                finish();
            }

            @Override
            public void onAdDismissed() {
                String loadSuccessInfo = tagPrefix + HexDecryptUtils.decrypt(new byte[]{}, 153);
                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 6), loadSuccessInfo);
                if (callback != null) {
                    callback.onClosed();
                }
                finish();
            }
        });
    }

    public void setCallback(AdRequest ac) {
    }


    /**
     * A null host sends loadSplash into the branch that uses the default container.
     */
    public void loadSplashDefault(AdRequest ac) {
        this.callback = ac;
        loadSplash(ac.getPlacementId(), null);
    }
}
