/*
 * Stand-in for the mediation ad SDK's (half-screen) interstitial ad (outside code, served only as an AAR): only its
 * release is called, which releases the mimo interstitial front end it stands on (interstitialAd).
 */
package com.xiaomi.ad.mediation.interstitialad;

import com.miui.zeus.mimo.sdk.InterstitialAd;

public class MMInterstitialAd {
    public final InterstitialAd interstitialAd = new InterstitialAd();

    public void onDestroy() {
        interstitialAd.destroy();
    }
}
