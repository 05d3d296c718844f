package com.dravotra.ads;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import adsdk.core.ad.callback.ConfigLoadListener;
import app.ui.dialog.AbTestManager;
import adsdk.core.ad.model.AdInfo;
import app.config.model.ConfigInfo;

public class AdLoadCallback implements ConfigLoadListener{
    public final AdLoadTask task;

    public AdLoadCallback(AdLoadTask task) {
        this.task = task;
    }

    @Override
    public void onConfigLoaded(ConfigInfo configs, AdInfo adInfo) {
        if(configs==null||!configs.isEnabled()){
            return;
        }
        AbTestManager.getInstance().recordShow(Base64DecryptUtils.decrypt(new byte[]{}, 50), task.adUnitId);
        AbTestManager.getInstance().recordLoad(configs.getValue(), task.adUnitId);


    }
}
