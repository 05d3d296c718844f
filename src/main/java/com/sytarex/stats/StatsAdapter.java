/*
 * Maps an analytics adapter onto a tracking backend, leaving most callbacks as no-ops. init does
 * its work only once, guarded by started: it enables tracking, logs stored device keys and
 * subscribes to AppUsageManager, whose string values feed handleEvent. handleEvent starts the
 * backend lazily through startOnce, then routes each event. One id reopens the current page,
 * another reports a timing value, a third is dropped, and all others are forwarded with their
 * params. Resume and pause start and pause AppUsageManager, and destroy clears the current page
 * for the configured target activity.
 */
package com.sytarex.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;

import app.analytics.AppUsageManager;
import app.config.loader.ConfigLoader;
import app.analytics2.StringCallback;
import app.analytics3.AnalyticsAdapter;
import app.util.DataHelper;
import app.util.LogUtils;
import app.util.MmkvStore;
import app.config.xml.SettingsHolder;
import app.sdk.init.SdkManager;
import app.tracking.sdk.api.Placeholder;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class StatsAdapter extends AnalyticsAdapter {

    public static final String TAG = null;
    public static final String MMKV_ADEVENT_REYU_ARPU = null;

    /**
     * Set by startOnce, so starting the backend and checking stored keys happen only on the first
     * handled event.
     */
    private boolean initialized = false;
    /**
     * Set on the first init call. Later calls return true at once, so the AppUsageManager listener
     * is registered only once.
     */
    private boolean started = false;

    @Override
    public boolean init(Context application) {
        if (this.started) {
            return true;
        }
        this.started = true;
        LogUtils.logDebug(
                HexDecryptUtils.decrypt(new byte[]{}, 185),
                Base64DecryptUtils.decrypt(new byte[]{}, 203)
        );
        Placeholder.setTrackingEnabled(true);
        DeviceInfo.putJsonField(
                Base64DecryptUtils.decrypt(new byte[]{}, 185),
                Base64DecryptUtils.decrypt(new byte[]{}, 208)
        );
        // Joins four stored device keys, each after its own label string, into one trace message.
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 80) + DeviceInfo.getStoredKeyA()
                + HexDecryptUtils.decrypt(new byte[]{}, 117) + DeviceInfo.getStoredKeyD()
                + HexDecryptUtils.decrypt(new byte[]{}, 32) + DeviceInfo.getStoredKeyG()
                + Base64DecryptUtils.decrypt(new byte[]{}, 100) + DeviceInfo.getStoredKeyC();
        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 143), message);
        AppUsageManager.shared().init();
        AppUsageManager.shared().addListener(new StringCallback() {
            @Override
            public void onValue(String value) {
                // Usage values arrive without params, so handleEvent logs its placeholder text for
                // params and passes null along.
                handleEvent(value, null);
            }
        });
        return true;
    }

    @Override
    public void event(Context context, String eventId) {

    }

    @Override
    public void event(Context context, String eventId, String label) {

    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {

    }

    public void trackEvent(Context context, String eventId, HashMap<String, String> params) {

    }

    @Override
    public void pay(double amount, double bonus, int type) {

    }

    @Override
    public void pay(double items, String pay_type, int currency_amount, double currency, int val) {

    }

    @Override
    public void onActivityResult(Activity callingActivity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {
        long now = System.currentTimeMillis();
    }

    @Override
    public void onResume(Activity activity) {
        // Resume and pause are forwarded to AppUsageManager, so its tracking follows the activity
        // lifecycle.
        AppUsageManager.shared().startAll();
    }

    @Override
    public void onPause(Activity activity) {
        AppUsageManager.shared().pauseAll();
    }

    @Override
    public void onDestroy(Activity activity) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 123) + activity.getLocalClassName();
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 100), msg);
        // The current page is cleared only when the destroyed activity's local class name equals
        // the target name held by SettingsHolder. Other activities leave it in place.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SettingsHolder.getInstance().getTargetActivityName())) {
            Placeholder.clearCurrent();
        }
        // Every destroyed activity is still reported to AppUsageManager, whether or not it
        // matched.
        AppUsageManager.shared().onActivityStop(activity);
    }

    @Override
    public void applicationOnCreate(Application application) {
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void setDebugMode(boolean debugMode) {
    }

    @Override
    public void setOpenGLContext(GL10 glcontext) {
    }

    @Override
    public void startLevel(String stageId) {
    }

    @Override
    public void finishLevel(String stageId, String status) {
    }

    @Override
    public void failLevel(String stageId, String reason) {
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void use(String itemId, int num, double usePrice) {
    }

    @Override
    public void bonus(double gameCurrency, int gameLevel) {
    }

    @Override
    public void bonus(String itemId, int num, double gameCurrency, int gameLevel) {
    }

    @Override
    public void buy(String itemId, int num, double buyPrice) {
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
    }

    @Override
    public void profileSignIn(String accountId) {
    }

    @Override
    public void profileSignIn(String source, String accountId) {
    }

    @Override
    public void profileSignOff() {
    }

    /**
     * Ids are compared case-insensitively and in order, so the first match wins. Params only reach
     * the backend in the forwarding branch.
     */
    public void handleEvent(String eventId, Map<String, String> params) {
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 234) + eventId + Base64DecryptUtils.decrypt(new byte[]{}, 25) + (params != null ? params.toString() : Base64DecryptUtils.decrypt(new byte[]{}, 186)));
        // startOnce runs before routing, so the backend is started even when the event is then
        // dropped.
        startOnce();
        if (eventId.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 181))) {
            Placeholder.openPage(Placeholder.getCurrentPage());
        } else if (eventId.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 225))) {
            reportStats();
        } else if (!eventId.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 46))) {
            Placeholder.trackEvent(eventId, params);
        }
    }

    /**
     * Reads a config string from the app's metadata and starts the backend with it and the
     * channel. Stored keys are prepared only when the config is longer than 3 characters. A remote
     * fetch follows only when key E is empty or equals a fixed sentinel.
     */
    public void startOnce() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        String config = DataHelper.getMetaData(SdkManager.getManager().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 162));
        Placeholder.startSdk(SdkManager.getManager().getApplication(), config, DeviceInfo.getChannel());
        // For example, a 3-character config starts the backend but skips key preparation and
        // fetching, while a 4-character one goes on to both checks.
        if (config.length() > 3) {
            DeviceInfo.prepareStoredKeys();
            String keyE = DeviceInfo.getStoredKeyE();
            if (TextUtils.isEmpty(keyE) || TextUtils.equals(keyE, HexDecryptUtils.decrypt(new byte[]{}, 42))) {
                new ConfigLoader().fetchConfig();
            }
        }
    }

    private void reportStats() {
        // Current time plus 455 ms, passed to reportTiming as a string.
        long now = System.currentTimeMillis() + 455L;
        long cacheTime = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 17), 0L);
        float result = 1f;
        if (cacheTime > 0L) {
            // result stays 1 when nothing is cached (stored value 0 or below); otherwise it is the
            // cached long divided by 200000. For example, 400000 gives 2.0 and 100000 gives 0.5.
            result = ((float) cacheTime) / 200000f;
        }
        String message = HexDecryptUtils.decrypt(new byte[]{}, 139) + cacheTime + HexDecryptUtils.decrypt(new byte[]{}, 29) + Base64DecryptUtils.decrypt(new byte[]{}, 121) + result;
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 203), message);
        Placeholder.reportTiming(String.valueOf(now), Base64DecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 232), result);
    }
}
