/*
 * Keeps interstitial ads keyed by request id and destroys one on request, while isActive reports
 * true for any tags.
 */
package ad.template.feed;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.bridge.core.AdRequest;

public class InterstitialAdHolder {
    public SparseArray<MMInterstitialAd> ads=new SparseArray<MMInterstitialAd>();

    public boolean isActive(String...targetTag) {
        return true;
    }

    public void destroyAd(AdRequest ad) {
        try{
            int adId=ad.getId();
            MMInterstitialAd mmInterstitialAd=ads.get(adId);
            ads.remove(adId);
            // If no ad was stored for this id, get returns null and the resulting exception is
            // dropped by the empty catch.
            mmInterstitialAd.onDestroy();
        }catch (Exception e){

        }

    }
}
