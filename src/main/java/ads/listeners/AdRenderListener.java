package ads.listeners;

import ad.bridge.core.AdInfo;

/**
 * An ad source agent for native, express, template, feed and stream ads.
 */
public abstract class AdRenderListener extends BaseListener {
    public abstract void loadNativeAd(AdInfo info);

    public abstract void loadExpressAd(AdInfo info);

    public abstract void loadTemplateAd(AdInfo info);

    public abstract void loadFeedAd(AdInfo info);

    public abstract void loadStreamAd(AdInfo info);
}
