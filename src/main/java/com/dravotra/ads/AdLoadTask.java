/*
 * When run, asks AbTestManager to load the task's unit id and sends the result to a new
 * AdLoadCallback; AbstractAdLoader posts it with a 2000 ms delay.
 */
package com.dravotra.ads;

import app.ui.dialog.AbTestManager;

public class AdLoadTask implements Runnable {
    public final String adUnitId;
    public AdLoadTask(AbstractAdLoader adLoader, String unitId){
        this.adUnitId=unitId;

    }
    @Override
    public void run() {
        AbTestManager.getInstance().loadAdUnit(adUnitId,new AdLoadCallback(this));

    }
}
