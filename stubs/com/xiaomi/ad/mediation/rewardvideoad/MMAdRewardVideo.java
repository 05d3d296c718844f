/*
 * Stand-in for the mediation ad SDK's reward video loader (outside code, served only as an AAR): it hands the load on
 * to the mimo reward video front end (RewardVideoAd, kept in rewardVideoAd) and answers once, on the main thread,
 * with the loaded video or the front end's error.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAnswer;

public class MMAdRewardVideo {
    public final Context context;
    public final String tagId;
    public final RewardVideoAd rewardVideoAd = new RewardVideoAd();

    public MMAdRewardVideo(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        final MMAnswer answer = new MMAnswer();
        rewardVideoAd.loadAd(tagId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                answer.post(() -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(config, rewardVideoAd)));
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                answer.post(() -> listener.onRewardVideoAdLoadError(new MMAdError(code, message)));
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
