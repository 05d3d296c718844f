/*
 * Stand-in for the mediation ad SDK's loaded reward video (outside code, served only as an AAR): showAd lays a
 * placeholder over the activity as the "video", which completes after VIDEO_MILLIS and then grants the reward;
 * the close mark skips it while it plays and closes it.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMPlaceholder;

public class MMRewardVideoAd {
    public static final long VIDEO_MILLIS = 15000;
    public final MMAdConfig config;
    public RewardVideoAdInteractionListener listener;
    public MMPlaceholder view;
    public boolean complete;
    public final Runnable completion = new Runnable() {
        @Override
        public void run() {
            complete = true;
            listener.onAdVideoComplete(MMRewardVideoAd.this);
            listener.onAdReward(MMRewardVideoAd.this, new MMAdReward(config.rewardName, config.rewardCount));
        }
    };

    public MMRewardVideoAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        view = new MMPlaceholder(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(MMRewardVideoAd.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MMPlaceholder.MAIN.removeCallbacks(completion);
                if (!complete) {
                    listener.onAdVideoSkipped(MMRewardVideoAd.this);
                }
                view.detach();
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
        view.attachTo(activity);
        listener.onAdShown(this);
        MMPlaceholder.MAIN.postDelayed(completion, VIDEO_MILLIS);
    }

    public void destroy() {
        MMPlaceholder.MAIN.removeCallbacks(completion);
        if (view != null) {
            view.detach();
        }
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdClosed(MMRewardVideoAd ad);
    }
}
