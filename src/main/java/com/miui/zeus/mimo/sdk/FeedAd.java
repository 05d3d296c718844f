package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ad.reward.feed.FeedAdController;

/**
 * The feed ad's front end: loads a feed ad of a slot with its media and shows its page (a video or a picture)
 * in a container, through the tree's feed controller.
 */
public class FeedAd {

    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int code, String message);
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onRenderFail(int code, String message);
    }

    public final FeedAdController controller = new FeedAdController();

    public void load(String upId, FeedLoadListener listener) {
        controller.loadAd(upId, listener);
    }

    public View getAdView() {
        return controller.getPageView();
    }

    public void showAd(Activity activity, ViewGroup container, FeedInteractionListener listener) {
        controller.showAd(activity, container, listener);
    }

    public void setVideoMute(boolean mute) {
        controller.setSoundEnabled(mute);
    }

    public void destroy() {
        controller.destroyPage();
    }
}
