/*
 * Stand-in for the mediation ad SDK's loaded template ad (outside code, served only as an AAR): showAd hands it on to
 * the mimo H5 template front end, which renders it into the config's template container, and reports its render
 * (loaded and show), click, dismissal and render failure.
 */
package com.xiaomi.ad.mediation.template;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    public final MMAdConfig config;
    public final TemplateAd templateAd;

    public MMTemplateAd(MMAdConfig config, TemplateAd templateAd) {
        this.config = config;
        this.templateAd = templateAd;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFailed();
            return;
        }
        templateAd.show(config.container, new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdLoaded();
                listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                listener.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                listener.onAdDismissed();
            }

            @Override
            public void onAdRenderFailed(int code, String message) {
                listener.onAdRenderFailed();
            }
        });
    }

    public void destroy() {
        templateAd.destroy();
    }

    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);
    }
}
