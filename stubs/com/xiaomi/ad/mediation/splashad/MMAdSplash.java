/*
 * Stand-in for the mediation ad SDK's splash (outside code, served only as an AAR): a load shows a placeholder in
 * the config's container at once, reports show, click and skip (the close mark), and dismisses it after
 * SHOW_MILLIS; without a container or placement id it reports an error.
 */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMPlaceholder;

public class MMAdSplash {
    public static final long SHOW_MILLIS = 5000;
    public final Activity activity;
    public final String tagId;
    public MMPlaceholder view;
    public boolean ended;

    public MMAdSplash(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        MMPlaceholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(tagId) || config.container == null) {
                    listener.onError(new MMAdError(-100, "no placement id or container"));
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
                        if (end()) {
                            listener.onAdSkip();
                        }
                    }
                });
                view.attachTo(config.container, -1, -1);
                listener.onAdShow();
                MMPlaceholder.MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (end()) {
                            listener.onAdDismissed();
                        }
                    }
                }, SHOW_MILLIS);
            }
        });
    }

    boolean end() {
        if (ended) {
            return false;
        }
        ended = true;
        view.detach();
        return true;
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onError(MMAdError error);

        void onAdDismissed();
    }
}
