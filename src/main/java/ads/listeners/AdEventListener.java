package ads.listeners;

import ad.bridge.core.AdInfo;

/**
 * An ad source agent for interstitial and full-screen ads.
 */
public abstract class AdEventListener extends BaseListener {
    public abstract void loadInterstitial(AdInfo info);

    public abstract void showInterstitial(AdInfo info);

    public abstract void closeInterstitial(AdInfo info);

    public abstract void loadFullScreenAd(AdInfo info);

    public abstract void showFullScreenAd(AdInfo info);

    public abstract void closeFullScreenAd(AdInfo info);
}
