package ads.listeners;

import ad.bridge.core.AdHost;
import ad.bridge.core.AdInfo;

/**
 * An ad source agent for splash ads.
 */
public abstract class AdController extends BaseListener {
    public AdPresenter presenter;

    public abstract void loadSplash(AdInfo info);

    public abstract void showSplash(AdInfo info, AdHost host);

    public abstract void closeSplash();

    public abstract void track(String from, String parentPage, String launchType, String deepLinkUrl);
}
