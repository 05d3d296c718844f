/*
 * Stand-in for the mediation SDK's init (outside code, served only as an AAR): init answers on the main thread,
 * success when an app id is given, else failure; it keeps the app id and config it was given.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAnswer;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static final int ERROR_NO_APP_ID = -1;
    public static String appId;
    public static MIMOAdSdkConfig config;

    public static void init(Context context, final String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        MMAnswer.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onFailed(ERROR_NO_APP_ID);
                } else {
                    listener.onSuccess();
                }
            }
        });
        MiMoNewSdk.appId = appId;
        MiMoNewSdk.config = config;
    }
}
