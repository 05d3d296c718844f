/*
 * Routes ad requests for one ad source to per-format agent objects held in public fields. Each
 * public entry point (load, clear timeout, show, close) reads the ad type from the AdInfo, turns
 * it into an index by string hash plus equality, and then calls the matching agent. A null agent
 * makes the call a silent no-op, while an unrecognised type is reported through info.onError with
 * an empty code. Loading can be held back: while the init agent exists and is not visible, the
 * request is re-posted every two seconds, and a nonzero delayLoadAdTime postpones dispatch by that
 * many seconds. Subclasses supply getName and checkAD and fill in the agents.
 */
package ad.bridge.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.HandlerUtils;
import app.util.LogUtils;
import ads.listeners.AdController;
import ads.listeners.AdEventListener;
import ads.listeners.AdPresenter;
import ads.listeners.AdRenderListener;
import ads.listeners.AdStateListener;
import ads.listeners.AdViewListener;
import ads.listeners.BaseListener;
import ads.view.NativeAdView;

public abstract class BaseAdAdapter {
    /**
     * Per-format agents, each of which may stay null; requests for the formats a null agent serves
     * are dropped without any error. baseMsgAgent serves most of the native-style types, so it
     * receives the widest range of calls.
     */
    public AdController baseSplashAgent;
    public AdRenderListener baseMsgAgent;
    public AdEventListener baseIntersitialAgent;
    public AdViewListener baseBannerAgent;
    public AdStateListener baseRewardVideoAgent;
    public AdPresenter baseInitAgent;
    /**
     * Set once in the constructor from getLogTag and used as the tag of every log call in this
     * class.
     */
    public String TAG;
    /**
     * Zero means dispatch at once; any other value, even a negative one, sends loadAD through the
     * delayed branch.
     */
    private int delayLoadAdTime = 0; //加载延时 ( 秒 )

    public BaseAdAdapter() {
        // getLogTag is virtual, so a subclass override runs here before that subclass's own field
        // initialisers and must not rely on them.
        TAG = getLogTag();
    }

    public String getLogTag() {
        // Subclasses that don't override this share the base class's simple name as their tag.
        return BaseAdAdapter.class.getSimpleName();
    }

    public abstract String getName();

    /**
     * Lifecycle and application hooks below are empty defaults for subclasses to override; nothing
     * in this class calls them.
     */
    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Default reports success without touching the activity.
     */
    public boolean init(Activity activity) {
        return true;
    }

    public abstract void checkAD(AdInfo info);

    public void applicationAttachBaseContext(Application application, Context context) {

    }

    public void applicationOnCreate(Application application) {

    }

    /**
     * 广告源尚未初始化时，进行初始化
     */
    public void loadAdSource(AppUtils appUtils) {
        // Presents the init agent only while it is not visible, the same state in which loadAD
        // keeps deferring requests.
        if (baseInitAgent != null && !baseInitAgent.visible) {
            // The anonymous callback overrides nothing, so the outcome of present is not observed
            // here.
            baseInitAgent.present(appUtils, new AdPresenter.PresentCallback() {
            });
        }
    }

    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public void loadAD(final AdInfo info) {
        LogUtils.logTrace(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 230) + info.getAdType());
        String adType = info.getAdType();
        // Two reasons to defer: the init agent exists but is not visible, or a load delay is set.
        // Example: init not ready and delay 3. The request re-enters loadAD every 2000 ms; once
        // ready, the delay check still holds, so it posts once more for 3000 ms and then
        // dispatches.
        if ((baseInitAgent != null && !baseInitAgent.visible) || (delayLoadAdTime != 0)) {
            /**
             * 未初始化成功，则继续
             */
            LogUtils.logTrace(TAG, info.getAdId() + HexDecryptUtils.decrypt(new byte[]{}, 6) + info.getAdType());
            // Captured at posting time, so the runnable acts on the state seen when it was
            // scheduled, not when it fires.
            final boolean waitInit = baseInitAgent != null && !baseInitAgent.visible;
            HandlerUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    // Retrying goes through loadAD again so both conditions are rechecked; retries
                    // continue for as long as the init agent stays not visible.
                    if (waitInit) loadAD(info); else dispatchAd(adType, info);
                }
            }, waitInit ? 2000 : (delayLoadAdTime * 1000));
        } else {
            // Nothing to wait for, so dispatch happens synchronously on the calling thread.
            dispatchAd(adType, info);
        }
    }

    /**
     * Two-step dispatch. First the type string becomes an index by switching on its hashCode and
     * confirming with equals, so two strings sharing a hash can't be mixed up. Then the index
     * picks the agent method.
     */
    private void dispatchAd(String adType, AdInfo info) {
        // Stays -1 when no hash matches or equals fails, which lands in the error default.
        int index = -1;
        switch (adType.hashCode()) {
            case -1643404568:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 77))) {
                    index = 0;
                }
                break;
            case -1396342996:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 198))) {
                    index = 1;
                }
                break;
            case -985760068:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 54))) {
                    index = 2;
                }
                break;
            case -895866265:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 17))) {
                    index = 3;
                }
                break;
            case 108417:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 250))) {
                    index = 4;
                }
                break;
            case 3091780:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 56))) {
                    index = 5;
                }
                break;
            case 3226745:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 89))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 124))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 88))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 40))) {
                    index = 9;
                }
                break;
            case 797318756:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 192))) {
                    index = 10;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadNativeAd(info);
                }
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.loadBanner(info);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.loadInterstitial(info);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.loadSplash(info);
                }
                break;
            case 4:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadExpressAd(info);
                }
                break;
            case 5:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadTemplateAd(info);
                }
                break;
            // Indices 6 and 10 come from two different type strings that both load a feed ad.
            case 6:
            case 10:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadFeedAd(info);
                }
                break;
            case 7:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.loadRewardVideo(info);
                }
                break;
            case 8:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadStreamAd(info);
                }
                break;
            case 9:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.loadFullScreenAd(info);
                }
                break;
            default:
                // Unknown types are reported to the caller with an empty code rather than thrown.
                info.onError("", HexDecryptUtils.decrypt(new byte[]{}, 106));
                break;
        }

    }

    /**
     * Cancels a pending timeout on the agent that owns the ad's type. It recognises thirteen
     * hashes: three of them (-2143881299, -1733298371, 2027751386) do not appear in dispatchAd,
     * and dispatchAd's -1643404568 is absent here.
     */
    public void clearTimeOutAd(AdInfo info) {
        LogUtils.logTrace(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 214) + info.getAdType());
        String adType = info.getAdType();
        int index = -1;
        switch (adType.hashCode()) {
            case -2143881299:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 237))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 26))) {
                    index = 1;
                }
                break;
            case -1396342996:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 98))) {
                    index = 2;
                }
                break;
            case -985760068:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 135))) {
                    index = 3;
                }
                break;
            case -895866265:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 248))) {
                    index = 4;
                }
                break;
            case 108417:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 68))) {
                    index = 5;
                }
                break;
            case 3091780:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 100))) {
                    index = 6;
                }
                break;
            case 3226745:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 254))) {
                    index = 7;
                }
                break;
            case 112202875:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 106))) {
                    index = 8;
                }
                break;
            case 115328330:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 19))) {
                    index = 9;
                }
                break;
            case 433879839:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 245))) {
                    index = 10;
                }
                break;
            case 797318756:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 34))) {
                    index = 11;
                }
                break;
            case 2027751386:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 238))) {
                    index = 12;
                }
                break;
            default:
                break;
        }
        // Every agent is used through the shared BaseListener type, so one clearTimeOut call at
        // the end serves all formats.
        BaseListener agent;
        switch (index) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                agent = baseMsgAgent;
                // A missing agent returns quietly with no error report, unlike an unknown type.
                if (agent == null) {
                    return;
                }
                break;
            case 2:
                agent = baseBannerAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 4:
                agent = baseSplashAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 8:
                agent = baseRewardVideoAgent;
                if (agent == null) {
                    return;
                }
                break;
            // Index 9 also resolves to baseMsgAgent, just like the grouped cases above.
            case 9:
                agent = baseMsgAgent;
                if (agent == null) {
                    return;
                }
                break;
            default:
                // Returns right after reporting, so clearTimeOut is never reached with an unset
                // agent.
                info.onError("", HexDecryptUtils.decrypt(new byte[]{}, 164));
                return;
        }
        // The timeout is keyed by info.getCode(), not by the ad id or type.
        agent.clearTimeOut(info.getCode());
    }

    /**
     * Empty default; loading and showing in one step is left to subclasses.
     */
    public void loadAndShowAD(AdInfo info) {

    }

    /**
     * Show path covering six type hashes, all of which also appear in dispatchAd; only banner and
     * splash receive the host.
     */
    public void openAD(AdInfo info, AdHost host) {
        LogUtils.logTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 11) + info.getAdType());
        String adType = info.getAdType();
        int index = -1;
        switch (adType.hashCode()) {
            case -1643404568:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 209))) {
                    index = 0;
                }
                break;
            case -1396342996:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 127))) {
                    index = 1;
                }
                break;
            case -985760068:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 152))) {
                    index = 2;
                }
                break;
            case -895866265:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 155))) {
                    index = 3;
                }
                break;
            case 112202875:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 156))) {
                    index = 4;
                }
                break;
            case 433879839:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 232))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        switch (index) {
            // Index 0 is recognised, so it avoids the error report, but no show call is made for
            // it here.
            case 0:
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.showBanner(info, host);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.showInterstitial(info);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.showSplash(info, host);
                }
                break;
            case 4:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.showRewardVideo(info);
                }
                break;
            case 5:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.showFullScreenAd(info);
                }
                break;
            default:
                // Types outside the six known ones fall through to an error callback with an empty
                // code.
                info.onError("", Base64DecryptUtils.decrypt(new byte[]{}, 141));
                break;
        }

    }

    /**
     * Close path for five types, matched the same hash-then-equals way; splash closing is the only
     * one called without the AdInfo.
     */
    public void closeAD(AdInfo info) {
        LogUtils.logTrace(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 116) + info.getAdType());
        String adType = info.getAdType();
        int index = -1;
        switch (adType.hashCode()) {
            case -1396342996:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 90))) {
                    index = 0;
                }
                break;
            case -985760068:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 97))) {
                    index = 1;
                }
                break;
            case -895866265:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 118))) {
                    index = 2;
                }
                break;
            case 112202875:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 237))) {
                    index = 3;
                }
                break;
            case 433879839:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 93))) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                if (baseBannerAgent != null) {
                    baseBannerAgent.closeBanner(info);
                }
                break;
            case 1:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.closeInterstitial(info);
                }
                break;
            case 2:
                if (baseSplashAgent != null) {
                    baseSplashAgent.closeSplash();
                }
                break;
            case 3:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.closeRewardVideo(info);
                }
                break;
            case 4:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.closeFullScreenAd(info);
                }
                break;
            default:
                // Unrecognised types are reported rather than ignored, so a close for a type
                // without a close path here still reaches the caller as an error.
                info.onError("", Base64DecryptUtils.decrypt(new byte[]{}, 39));
                break;
        }
    }

    public void openSplash(String from, String parentPage, String launchType, String deepLinkUrl) {
        if (baseSplashAgent != null) {
            // The init agent is handed to the splash agent as its presenter right before tracking,
            // so it is reassigned on every call and becomes null when no init agent exists.
            baseSplashAgent.presenter = baseInitAgent;
            baseSplashAgent.track(from, parentPage, launchType, deepLinkUrl);
        } else {
            // Without a splash agent the request is only logged at debug level.
            LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 188));
        }
    }

    public NativeAdView getNativeAd(AdInfo info) {
        // Default returns null, so callers must handle having no native view.
        return null;
    }

}
