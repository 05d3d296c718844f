/*
 * Stand-in for the mediation ad SDK's template ad loader (outside code, served only as an AAR): it hands the load on
 * to the mimo H5 template front end (TemplateAd, kept in templateAd) and answers once, on the main thread, with the
 * loaded template ad or the front end's error.
 */
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAnswer;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    public final Context context;
    public final String tagId;
    public final TemplateAd templateAd = new TemplateAd();

    public MMAdTemplate(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        final MMAnswer answer = new MMAnswer();
        templateAd.load(tagId, new TemplateAd.TemplateAdLoadListener() {
            @Override
            public void onAdLoaded() {
                answer.post(() -> listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config, templateAd))));
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                answer.post(() -> listener.onTemplateAdLoadError(new MMAdError(code, message)));
            }
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }
}
