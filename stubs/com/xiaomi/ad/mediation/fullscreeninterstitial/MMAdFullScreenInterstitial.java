/*
 * Stand-in for the mediation ad SDK's full-screen interstitial loader (outside code, served only as an AAR): it hands
 * the load on to the mimo interstitial front end (InterstitialAd, kept in interstitialAd) and answers once, on the
 * main thread, with the loaded ad or the front end's error.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAnswer;

public class MMAdFullScreenInterstitial {
    public final Context context;
    public final String tagId;
    public final InterstitialAd interstitialAd = new InterstitialAd();

    public MMAdFullScreenInterstitial(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        final MMAnswer answer = new MMAnswer();
        interstitialAd.loadAd(tagId, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                answer.post(() -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(interstitialAd)));
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                answer.post(() -> listener.onFullScreenInterstitialAdLoadError(new MMAdError(code, message)));
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}
