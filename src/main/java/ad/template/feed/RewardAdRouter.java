/*
 * Forwards reward-video, interstitial and show calls to the AdSlot singleton and handles request
 * cleanup and finishing, while isEnabled returns true for any slot.
 */
package ad.template.feed;

import ad.bridge.core.AdController;
import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;

public class RewardAdRouter {

    public boolean isEnabled(String...slot){
        return true;
    }

    public void loadRewardVideo(AdRequest ad){
        AdSlot.getInstance().setCallback(ad);
    }

    public void loadInterstitial(AdRequest ad){
        AdSlot.getInstance().loadSplashDefault(ad);
    }

    /**
     * Null requests are ignored; otherwise the callback is cleared and the request's tag is
     * removed from the shared AdController.
     */
    public void release(AdRequest ad){
        if(ad!=null){
            ad.clearCallback();
            AdController.getInstance().removeTag(ad.getTag());
        }
    }

    public void finishRequest(AdRequest ad){
        ad.finish();
    }

    public void showRewardVideo(AdRequest ad , AdHost host){
        AdSlot.getInstance().bind(ad , host);
    }

}
