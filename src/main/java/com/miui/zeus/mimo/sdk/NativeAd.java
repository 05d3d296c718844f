package com.miui.zeus.mimo.sdk;

import android.view.View;

import app.ad.nativedata.NativeAdLoader;

/**
 * The native ad's front end: loads the data of a native ad of a slot, which the game lays out itself, and
 * binds the game's view to it for its exposure and click, through the tree's native loader.
 */
public class NativeAd {

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int code, String message);
    }

    public interface NativeAdInteractionListener {
        void onAdShow();

        void onAdClick();
    }

    public final NativeAdLoader loader = new NativeAdLoader();

    public void load(String upId, NativeAdLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public void registerAdView(View view, NativeAdInteractionListener listener) {
        loader.registerInteraction(view, listener);
    }

    public void destroy() {
        loader.release();
    }
}
