/*
 * Stand-in for the mediation ad SDK's loaded banner (outside code, served only as an AAR): show puts a placeholder
 * of the config's view size (dp) into the config's container and reports show, click and close.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMPlaceholder;

public class MMBannerAd {
    public final MMAdConfig config;
    public MMPlaceholder view;

    public MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        float density = config.container.getResources().getDisplayMetrics().density;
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
        int width = config.viewWidth > 0 ? (int) (config.viewWidth * density) : -1;
        int height = config.viewHeight > 0 ? (int) (config.viewHeight * density) : -2;
        view.attachTo(config.container, width, height);
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }
}
