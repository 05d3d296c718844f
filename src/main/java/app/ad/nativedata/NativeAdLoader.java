/*
 * Requests a native ad for a slot and delivers the first returned ad to the caller's listener as
 * NativeAdData. loadAd stores the listener and passes an AdPayload (version 1, the slot id and a
 * result callback) to the shared AdLoader. Both success and failure callbacks are moved onto the
 * main thread. On success the first ad gets its DSP weights applied, is handed to the interactor
 * and is wrapped for the listener. An empty or null list, or a null first ad, is reported as
 * ERROR_2001. registerInteraction and release forward to the same interactor, so they act on the
 * ad from the latest successful load.
 */
package app.ad.nativedata;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.core.util.Logger;
import app.core.util.MainThreadUtils;
import app.core.sdk.base.common.util.error.AdErrorInfo;

import ad.json.AdPayload;
import ad.loader.AdLoader;
import ads.request.api.AdLoadListener;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class NativeAdLoader {
    /**
     * One interactor per loader; each successful load replaces its ad info.
     */
    public NativeAdInteractor interactor = new NativeAdInteractor();
    public NativeAd.NativeAdLoadListener loadListener;

    /**
     * Returns early when the ad has no DSP weights. Otherwise, only when the listener's class
     * string contains a given marker, it looks up a named class's method taking a JSONArray and
     * invokes it on the listener with the weights. Any exception, such as a class that is not
     * found, is logged and swallowed, so the load still succeeds.
     */
    public final void applyDspWeight(final BaseAdInfo baseAdInfo) {
        if (baseAdInfo.getDspWeight() == null) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 249), Base64DecryptUtils.decrypt(new byte[]{}, 4));
            return;
        }
        // Hands the DSP weights to the listener by reflection when its class matches
        try {
            if (!this.loadListener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 240))) {
                return;
            }
            Method method = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 48)).getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 45), JSONArray.class);
            method.setAccessible(true);
            method.invoke(this.loadListener, new Object[]{baseAdInfo.getDspWeight()});
        } catch (Exception e) {
            Logger.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 51), e);
        }
    }

    /**
     * Overwrites any earlier listener, so results from an earlier request still in flight reach
     * the newest listener.
     */
    public void loadAd(String slotId, NativeAd.NativeAdLoadListener nativeAdLoadListener) {
        this.loadListener = nativeAdLoadListener;
        AdPayload adPayload = new AdPayload();
        adPayload.version = 1;
        adPayload.slotId = slotId;
        adPayload.params = new AdLoadListener() {
            public void onAdsLoaded(final List<BaseAdInfo> list) {
                MainThreadUtils.runOnMainThread(new Runnable() {
                    public void run() {
                        NativeAdLoader.this.handleAdsLoaded(list);
                    }
                });
            }

            public void onAdFailed(final AdErrorInfo adErrorInfo) {
                MainThreadUtils.runOnMainThread(new Runnable() {
                    public void run() {
                        NativeAdLoader.this.notifyLoadFailed(adErrorInfo);
                    }
                });
            }
        };
        AdLoader.getInstance().onResult(adPayload);
    }

    public final void notifyLoadFailed(AdErrorInfo adErrorInfo) {
        // Failures are dropped silently when no listener is set.
        if (this.loadListener != null) {
            this.loadListener.onAdLoadFailed(adErrorInfo.getErrorCode(), adErrorInfo.getErrorMsg());
        }
    }

    public final void handleAdsLoaded(List<BaseAdInfo> list) {
        if (list == null || list.size() == 0) {
            notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
            return;
        }
        // Only the first ad is used; any further entries in the list are ignored.
        BaseAdInfo baseAdInfo = list.get(0);
        if (baseAdInfo == null) {
            notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
            return;
        }
        // Weights are applied before the listener hears of success.
        applyDspWeight(baseAdInfo);
        this.interactor.setAdInfo(baseAdInfo);
        NativeAdDataWrapper nativeAdDataWrapper = new NativeAdDataWrapper();
        nativeAdDataWrapper.setAdInfo(baseAdInfo);
        if (this.loadListener != null) {
            this.loadListener.onAdLoadSuccess(nativeAdDataWrapper);
        }
    }

    public void registerInteraction(View view, NativeAd.NativeAdInteractionListener nativeAdInteractionListener) {
        this.interactor.bindView(view, nativeAdInteractionListener);
    }

    public void release() {
        if (this.interactor != null) {
            this.interactor.unbind();
        }
    }
}
