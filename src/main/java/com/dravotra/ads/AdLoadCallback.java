/*
 * Takes the config that AbTestManager loads for an AdLoadTask's unit id, and records two values
 * against that unit id only when the config is non-null and enabled.
 */
package com.dravotra.ads;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.ui.dialog.AbTestManager;
import app.config.model.ParamInfo;
import app.config.model.ConfigInfo;

public class AdLoadCallback implements AbTestManager.LoadCallback{
    public final AdLoadTask task;

    public AdLoadCallback(AdLoadTask task) {
        this.task = task;
    }

    @Override
    public void onLoad(ConfigInfo configs, ParamInfo adInfo) {
        // A null or disabled config ends the callback with nothing recorded.
        if(configs==null||!configs.isEnabled()){
            return;
        }
        AbTestManager.getInstance().putValue(Base64DecryptUtils.decrypt(new byte[]{}, 50), task.adUnitId);
        AbTestManager.getInstance().putValue(configs.getValue(), task.adUnitId);


    }
}
