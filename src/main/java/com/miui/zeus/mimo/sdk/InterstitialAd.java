package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import app.ad.interstitial.loader.InterstitialAdController;

/**
 * The interstitial ad's front end: loads an interstitial of a slot and shows it over an activity, through the
 * tree's interstitial controller.
 */
public class InterstitialAd {

    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();
    }

    public final InterstitialAdController controller = new InterstitialAdController();

    public void loadAd(String upId, InterstitialAdLoadListener listener) {
        controller.loadAd(upId, listener);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        controller.show(activity, listener);
    }

    public void destroy() {
        controller.destroy();
    }
}
