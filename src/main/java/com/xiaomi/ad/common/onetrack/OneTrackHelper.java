/*
 * Wraps one OneTrack analytics client for the app. init must be called once with a Context to
 * build and configure the client, and after that track forwards each event with its properties to
 * the client and logs a line naming the event. The helper itself is a lazily created process-wide
 * singleton.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import sdk.core.settings.debug.DebugSettings;

import java.util.Map;

public class OneTrackHelper {
    // 单例模式，使用双重检查锁定
    public static volatile OneTrackHelper instance;
    /**
     * Double-checked locking: the volatile field stops other threads from seeing a partly built
     * helper. This only creates the helper, and init still has to run before track.
     */
    public static OneTrackHelper getInstance() {
        if (instance == null) {
            synchronized (OneTrackHelper.class) {
                if (instance == null) {
                    instance = new OneTrackHelper();
                }
            }
        }
        return instance;
    }

    public OneTrack oneTrack;
    /**
     * Passes the application context so the client never keeps a reference to an Activity. The
     * configuration turns off exception catching and automatic activity tracking and selects SDK
     * mode.
     */
    public void init(Context context) {
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);

        Configuration configuration = new Configuration.Builder()
                .setExceptionCatcherEnable(false)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(Base64DecryptUtils.decrypt(new byte[]{}, 89))
                .setAutoTrackActivityAction(false)
                .setAppId(Base64DecryptUtils.decrypt(new byte[]{}, 29))
                .build();
        oneTrack = OneTrack.createInstance(context.getApplicationContext(), configuration);
        // 用户已同意隐私政策，设为true
        oneTrack.setCustomPrivacyPolicyAccepted(true);
        // The client's debug mode copies the DebugSettings flag once, here; later changes to that
        // flag are not passed on by this class.
        OneTrack.setDebugMode(DebugSettings.getInstance().debugMode);
        OneTrack.setDisable(false);

        OneTrack.setTestMode(false);

        MLog.i(HexDecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 66));
    }
    public void track(String event, Map<String, Object> properties) {
        // oneTrack is assigned only in init, so calling track first throws a NullPointerException.
        oneTrack.track(event, properties);
        String message = HexDecryptUtils.decrypt(new byte[]{}, 31) + event;
        MLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 191), message);
    }
}
