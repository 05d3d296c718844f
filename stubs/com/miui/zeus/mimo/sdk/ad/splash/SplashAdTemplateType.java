/*
 * Stand-in for the mimo ad SDK's splash templates (outside code, not served by any registry): one for a
 * portrait and one for a landscape activity, both on one plain layout.
 */
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;

import com.yh.mjzxs.mig.R;

public enum SplashAdTemplateType {
    PORTRAIT(R.layout.mimo_splash_template), LANDSCAPE(R.layout.mimo_splash_template);

    private final int layoutId;

    SplashAdTemplateType(int layoutId) {
        this.layoutId = layoutId;
    }

    public static SplashAdTemplateType typeOf(Activity activity) {
        if (activity != null && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            return LANDSCAPE;
        }
        return PORTRAIT;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
