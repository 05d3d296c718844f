/*
 * Stand-in for the mediation ad SDK's loaded template ad (outside code, served only as an AAR): showAd renders a
 * placeholder into the config's container and reports loaded, show, click and dismiss (the close mark).
 */
package com.xiaomi.ad.mediation.template;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMPlaceholder;

public class MMTemplateAd {
    public final MMAdConfig config;
    public MMPlaceholder view;

    public MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFailed();
            return;
        }
        view = new MMPlaceholder(config.container.getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.detach();
                listener.onAdDismissed();
            }
        });
        view.attachTo(config.container, -1, -1);
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null) {
            view.detach();
        }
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
