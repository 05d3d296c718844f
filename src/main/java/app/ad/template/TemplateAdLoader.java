/*
 * Loads one template ad for a slot and later renders it into a container. load stores the load
 * listener, builds an AdPayload whose callback keeps the first returned ad, and hands the payload
 * to the shared AdLoader. On success the ad is kept in adInfo and the listener is told; on failure
 * the listener gets the error code and message. show renders whatever adInfo currently holds,
 * which stays null until a load succeeds.
 */
package app.ad.template;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.request.api.AdLoadListener;
import ad.json.AdPayload;
import ad.loader.AdLoader;
import app.core.sdk.base.common.util.error.AdErrorInfo;
import app.core.util.Logger;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class TemplateAdLoader {

    /**
     * Written only by handleAdLoaded, so a later successful load replaces the earlier ad.
     */
    public BaseAdInfo adInfo;
    /**
     * Replaced on every load call; while null, results are still logged but reported to no one.
     */
    public TemplateAd.TemplateAdLoadListener listener;
    public TemplateAdView renderer = new TemplateAdView();

    public final void handleAdLoadFailed(AdErrorInfo errInfo) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 216) + errInfo.getErrorCode() + Base64DecryptUtils.decrypt(new byte[]{}, 205) + errInfo.getErrorMsg();
        Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 57), message);
        if (listener != null) {
            listener.onAdLoadFailed(errInfo.getErrorCode(), errInfo.getErrorMsg());
        }
    }

    public final void handleAdLoaded(BaseAdInfo adInfo) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 98));
        this.adInfo = adInfo;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    // Hands the DSP weights to the listener through a reflectively looked-up method,
    // but only when the listener's class matches the expected one.
    public final void applyDspWeight(BaseAdInfo adInfo) {
        // Without weights there is nothing to hand over, so the method returns after a debug log.
        if (adInfo.getDspWeight() == null) {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 190));
            return;
        }
        // A failed lookup or invocation, including a null listener, is caught and logged here, so
        // the load still reaches handleAdLoaded.
        try {
            if (listener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 132))) {
                Class<?> clz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 58));
                Method method = clz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 17), JSONArray.class);
                method.setAccessible(true);
                method.invoke(listener, adInfo.getDspWeight());
            }
        } catch (Exception ex) {
            Logger.logDebugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 150), ex);
        }
    }

    public void destroy() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 54));
        if (null != renderer) {
            renderer.destroy();
        }
    }

    public void show(ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 234));
        renderer.render(adInfo, container, listener);
    }

    public void load(String slotId, TemplateAd.TemplateAdLoadListener adLoadListener) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 7), HexDecryptUtils.decrypt(new byte[]{}, 229));
        listener = adLoadListener;

        AdPayload adPayload = new AdPayload();
        adPayload.version = 1;
        adPayload.slotId = slotId;
        adPayload.params = new AdLoadListener() {

            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                // A null or empty list and a null first entry all report ERROR_2001; entries after
                // the first are ignored.
                if (null == list || list.size() == 0) {
                    handleAdLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                } else {
                    BaseAdInfo adInfo = list.get(0);
                    if (adInfo == null) {
                        handleAdLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    } else {
                        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 108));
                        // Weights are handed over before onAdLoaded, so a matching listener
                        // already has them when it is told the ad is ready.
                        applyDspWeight(adInfo);
                        handleAdLoaded(adInfo);
                    }
                }
            }

            @Override
            public void onAdFailed(AdErrorInfo errInfo) {
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 31) + errInfo.getErrorCode();
                Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 23), message);
                // The error is logged twice: here with only the code, then in handleAdLoadFailed
                // with code and message.
                handleAdLoadFailed(errInfo);
            }
        };

        // Results come back through the anonymous AdLoadListener stored in params, which calls
        // this loader's handle methods.
        AdLoader.getInstance().onResult(adPayload);
    }


}
