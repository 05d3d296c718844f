package ads.listeners;

import ad.bridge.core.AdInfo;

/**
 * An ad source agent for reward video ads.
 */
public abstract class AdStateListener extends BaseListener {
    public abstract void loadRewardVideo(AdInfo info);

    public abstract void showRewardVideo(AdInfo info);

    public abstract void closeRewardVideo(AdInfo info);
}
