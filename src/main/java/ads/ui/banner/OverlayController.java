package ads.ui.banner;

import ad.bridge.core.AdHost;

/**
 * An overlay ad view as NativeAdManager drives it: shown on a host, clicked, released, its close heard.
 */
public interface OverlayController {
    void show(AdHost host);

    void release();

    void onClick();

    void setListener(CloseCallback callback);
}
