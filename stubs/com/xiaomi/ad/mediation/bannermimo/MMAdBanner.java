/*
 * Stand-in for the mediation ad SDK's banner loader (outside code, served only as an AAR): it hands the load on to
 * the mimo banner front end (BannerAd, kept in bannerAd) and answers once, on the main thread, with the loaded
 * banner or the front end's error.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAnswer;

import java.util.Collections;

public class MMAdBanner {
    public final Activity activity;
    public final String tagId;
    public final BannerAd bannerAd = new BannerAd();

    public MMAdBanner(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        final MMAnswer answer = new MMAnswer();
        bannerAd.loadAd(tagId, new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                answer.post(() -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config, bannerAd))));
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                answer.post(() -> listener.onBannerAdLoadError(new MMAdError(code, message)));
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(java.util.List<MMBannerAd> ads);
    }
}
