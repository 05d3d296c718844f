/*
 * Stand-in for the mediation ad SDK's splash (outside code, served only as an AAR): a load hands the request on to
 * the mimo splash front end (SplashAd, kept in splashAd), which loads and shows it in the config's container; its
 * show or its error answers the load once, on the main thread, then its click and dismissal are reported.
 */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAnswer;

public class MMAdSplash {
    public final Activity activity;
    public final String tagId;
    public final SplashAd splashAd = new SplashAd();

    public MMAdSplash(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        final MMAnswer answer = new MMAnswer();
        splashAd.loadAndShow(config.container, tagId, new SplashAd.SplashAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                answer.post(() -> listener.onError(new MMAdError(code, message)));
            }

            @Override
            public void onAdRenderFailed() {
                onAdLoadFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
            }

            @Override
            public void onAdShow() {
                answer.post(listener::onAdShow);
            }

            @Override
            public void onAdClick() {
                listener.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                listener.onAdDismissed();
            }
        });
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onError(MMAdError error);

        void onAdDismissed();
    }
}
