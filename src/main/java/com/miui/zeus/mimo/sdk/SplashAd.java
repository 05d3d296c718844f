package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ad.splash.loader.SplashAdLoader;

/**
 * The splash ad's front end: loads the splash of a slot and shows it in a container, through the tree's
 * splash loader.
 */
public class SplashAd {

    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String message);

        void onAdRenderFailed();

        void onAdShow();

        void onAdClick();

        void onAdDismissed();
    }

    public final SplashAdLoader loader = new SplashAdLoader();

    public void loadAndShow(ViewGroup container, String upId, SplashAdListener listener) {
        loader.loadAd(container, upId, listener);
    }

    public void destroy() {
        loader.release();
    }
}
