/*
 * Stand-in for the mediation ad SDK's loaded full-screen interstitial (outside code, served only as an AAR): showAd
 * lays a placeholder over the activity and reports show, click and close (the close mark).
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMPlaceholder;

public class MMFullScreenInterstitialAd {
    public FullScreenInterstitialAdInteractionListener listener;
    public MMPlaceholder view;

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        view = new MMPlaceholder(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(MMFullScreenInterstitialAd.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.detach();
                listener.onAdClosed(MMFullScreenInterstitialAd.this);
            }
        });
        view.attachTo(activity);
        listener.onAdShown(this);
    }

    public void onDestroy() {
        if (view != null) {
            view.detach();
        }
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
