package app.core.ads.sdk.config;

import app.analytics2.RemoteConfigStore;
import app.analytics2.StatsManager;

/**
 * The stats SDK's config part, which app.sdk.SdkManager starts between StatsManager and ConfigLoader: it hands
 * StatsManager the state of the channel-group store that ConfigLoader fills.
 */
public class NativeAdLoader {

    private static NativeAdLoader instance;

    public static synchronized NativeAdLoader getInstance() {
        if (instance == null) {
            instance = new NativeAdLoader();
        }
        return instance;
    }

    public void init() {
        StatsManager.getInstance().handleChannelState(RemoteConfigStore.getInstance().loaded, null);
    }
}
