/*
 * Stand-in for the mimo ad SDK's interstitial screen of the newer templates (outside code, not served by any
 * registry): the same dialog, showing the cover it is given (a frame of the ad's video) before the ad's image.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIControllerNew extends InterstitialUIController {

    public Bitmap cover;

    /** Sets the cover. */
    public void a(Bitmap cover) {
        this.cover = cover;
    }

    @Override
    public Bitmap picture(BaseAdInfo adInfo) {
        return cover != null ? cover : super.picture(adInfo);
    }
}
