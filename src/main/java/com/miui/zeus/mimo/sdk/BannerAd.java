package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import ad.banner.presenter.BannerAdLoader;

/**
 * The banner ad's front end: loads a banner of a slot and shows it in a container, through the tree's
 * banner loader.
 */
public class BannerAd {

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int code, String message);
    }

    public final BannerAdLoader loader = new BannerAdLoader();

    public void loadAd(String upId, BannerLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public void showAd(Activity activity, ViewGroup container, float scale, BannerInteractionListener listener) {
        loader.loadImageForInfo(activity, container, scale, listener);
    }

    public void destroy() {
        loader.destroy();
    }
}
