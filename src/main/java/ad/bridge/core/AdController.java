package ad.bridge.core;

import app.lib.ad.core.AdSlot;
import app.util.LogUtils;

/**
 * Ad bookkeeping shared by the ad managers: the last reported eCPM, and the end of an ad's container.
 */
public class AdController {
    public static AdController instance;
    public String lastEcpm = "";

    public static AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public void reportEcpm(String ecpm) {
        lastEcpm = ecpm;
        LogUtils.logTrace("AdController", "ecpm " + ecpm);
    }

    public void closeAd(String placementId) {
        AdContainerManager.getManager().forwardAdStatus(placementId);
    }

    public void removeSlot(AdSlot slot) {
        closeAd(slot.slotId);
    }

    public void removeTag(String tag) {
        AdContainerManager.getManager().forwardAdStatus(tag);
    }
}
