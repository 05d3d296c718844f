package ads.listeners;

import ad.bridge.core.AppUtils;

/**
 * The agent that starts an ad source; visible once it has started.
 */
public abstract class AdPresenter extends BaseListener {
    public boolean visible;

    public abstract void present(AppUtils appUtils, PresentCallback callback);

    public interface PresentCallback {
    }
}
