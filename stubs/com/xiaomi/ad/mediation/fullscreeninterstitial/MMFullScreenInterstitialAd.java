/*
 * Stand-in for the mediation ad SDK's loaded full-screen interstitial (outside code, served only as an AAR): showAd
 * hands it on to the mimo interstitial front end, which shows it over the activity, and reports its show, click and
 * close.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;

public class MMFullScreenInterstitialAd {
    public final InterstitialAd interstitialAd;
    public FullScreenInterstitialAdInteractionListener listener;

    public MMFullScreenInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        interstitialAd.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdShown(MMFullScreenInterstitialAd.this);
            }

            @Override
            public void onAdClick() {
                listener.onAdClicked(MMFullScreenInterstitialAd.this);
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed(MMFullScreenInterstitialAd.this);
            }
        });
    }

    public void onDestroy() {
        interstitialAd.destroy();
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }
}
