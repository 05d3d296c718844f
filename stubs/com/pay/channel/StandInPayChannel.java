/*
 * Stand-in for a payment channel plugin (outside payment services): it answers every order unpaid (cancelled).
 * Channels are named by class in the plugin XML; this one answers on channel 10. A test may set payNext so
 * that the next order is answered paid.
 */
package com.pay.channel;

import android.app.Activity;
import android.content.Context;

import com.dravotra.ads.AbstractAdLoader;

import app.ui.dialog.AdViewProvider;
import app.ui.dialog.SdkManager;

public class StandInPayChannel extends AbstractAdLoader {
    public boolean payNext = false;

    @Override
    public void showAd(Activity act, AdViewProvider order) {
        order.setStatus(payNext ? 0 : 2);
        payNext = false;
        onAdResult(order);
    }

    @Override
    public boolean isAvailable(Context ctx) {
        requestAd(ctx);
        SdkManager.getInstance().register(this);
        close();
        return true;
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public String getAdUnitId() {
        return "";
    }
}
