/*
 * Stand-in for the mediation ad SDK's loaded reward video (outside code, served only as an AAR): showAd hands it on
 * to the mimo reward video front end, which plays it in its own activity; the reward (the config's name and count)
 * is reported only after the video has completed, a close before that reports the video skipped.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public final MMAdConfig config;
    public final RewardVideoAd rewardVideoAd;
    public RewardVideoAdInteractionListener listener;
    public boolean complete;

    public MMRewardVideoAd(MMAdConfig config, RewardVideoAd rewardVideoAd) {
        this.config = config;
        this.rewardVideoAd = rewardVideoAd;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        rewardVideoAd.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdShown(MMRewardVideoAd.this);
            }

            @Override
            public void onAdClick() {
                listener.onAdClicked(MMRewardVideoAd.this);
            }

            @Override
            public void onVideoComplete() {
                complete = true;
                listener.onAdVideoComplete(MMRewardVideoAd.this);
            }

            @Override
            public void onReward() {
                if (complete) {
                    listener.onAdReward(MMRewardVideoAd.this, new MMAdReward(config.rewardName, config.rewardCount));
                }
            }

            @Override
            public void onAdDismissed() {
                if (!complete) {
                    listener.onAdVideoSkipped(MMRewardVideoAd.this);
                }
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
    }

    public void destroy() {
        rewardVideoAd.destroy();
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
