package ads.listeners;

import ad.bridge.core.AdHost;
import ad.bridge.core.AdInfo;

/**
 * An ad source agent for banner ads.
 */
public abstract class AdViewListener extends BaseListener {
    public abstract void loadBanner(AdInfo info);

    public abstract void showBanner(AdInfo info, AdHost host);

    public abstract void closeBanner(AdInfo info);
}
