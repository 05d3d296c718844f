/*
 * Stand-in for the mediation ad SDK's banner loader (outside code, served only as an AAR): a load answers with
 * one placeholder banner for the config's container, or an error when the config has no container or the
 * request no placement id.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMPlaceholder;

import java.util.Collections;

public class MMAdBanner {
    public final Activity activity;
    public final String tagId;

    public MMAdBanner(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        MMPlaceholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(tagId) || config.container == null) {
                    listener.onBannerAdLoadError(new MMAdError(-100, "no placement id or container"));
                } else {
                    listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
                }
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(java.util.List<MMBannerAd> ads);
    }
}
