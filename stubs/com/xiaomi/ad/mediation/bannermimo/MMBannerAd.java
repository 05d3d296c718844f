/*
 * Stand-in for the mediation ad SDK's loaded banner (outside code, served only as an AAR): show hands it on to the
 * mimo banner front end, which shows it in the config's container, and reports its show, click, close and render
 * failure.
 */
package com.xiaomi.ad.mediation.bannermimo;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    public final MMAdConfig config;
    public final BannerAd bannerAd;

    public MMBannerAd(MMAdConfig config, BannerAd bannerAd) {
        this.config = config;
        this.bannerAd = bannerAd;
    }

    public void show(final AdBannerActionListener listener) {
        bannerAd.showAd(config.activity, config.container, 1f, new BannerAd.BannerInteractionListener() {
            @Override
            public void onAdClick() {
                listener.onAdClicked();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdDismiss() {
                listener.onAdDismissed();
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail(int code, String message) {
                listener.onAdRenderFail(code, message);
            }
        });
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }
}
