package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import renbezo.internal.core.common.impl.reward.cache.NativeAdLoader;

/**
 * The reward video ad's front end: loads a reward video of a slot, with its media, and shows it in its own
 * activity, through the tree's reward loader.
 */
public class RewardVideoAd {

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface RewardVideoInteractionListener {
        void onAdShow();

        void onAdClick();

        void onVideoComplete();

        void onReward();

        void onAdDismissed();
    }

    public final NativeAdLoader loader = new NativeAdLoader();

    public void loadAd(String upId, RewardVideoLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        loader.showAd(activity, listener);
    }

    public void destroy() {
        loader.unregisterAd();
    }
}
