/*
 * Stand-in for the mediation ad SDK's (half-screen) interstitial ad (outside code, served only as an AAR): only
 * its release is called.
 */
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {
    public boolean destroyed;

    public void onDestroy() {
        destroyed = true;
    }
}
