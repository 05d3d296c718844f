package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import app.ad.template.TemplateAdLoader;

/**
 * The H5 template ad's front end: loads a template ad of a slot and renders its page in a container, through
 * the tree's template loader.
 */
public class TemplateAd {

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String message);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int code, String message);
    }

    public final TemplateAdLoader loader = new TemplateAdLoader();

    public void load(String upId, TemplateAdLoadListener listener) {
        loader.load(upId, listener);
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        loader.show(container, listener);
    }

    public void destroy() {
        loader.destroy();
    }
}
