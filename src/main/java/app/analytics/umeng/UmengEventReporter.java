/*
 * Sends analytics events to Umeng's MobclickAgent, and each event carries device identifiers and
 * two timing values. The event methods build a parameter map through buildEventParams. That method
 * starts from buildCommonParams and adds the time since init and a duration capped at 40, then
 * hands the map to sendEvent. sendEvent merges the device fields again through withCommonParams
 * before reporting. init must run once with a Context to record startTime and set up the Umeng
 * SDK, and sending only happens while SdkManager holds a context. All state is static and shared
 * by every caller.
 */
package app.analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.device.DeviceInfo;

import app.util.LogUtils;
import app.sdk.init.StatsReporter;
import app.sdk.init.SdkManager;
import app.util.DataHelper;

import java.util.HashMap;
import java.util.Map;

public class UmengEventReporter {
    // ===== Umeng 事件上报工具 =====
    public static final String PRESET_STRING = HexDecryptUtils.decrypt(new byte[] {}, 94);
    /**
     * Guards init, so later calls return without setting up the SDK again or resetting startTime.
     */
    private static boolean initialized = false;
    private static String channelId = "";
    /**
     * Milliseconds timestamp set by init. It stays 0 until then, so before init the elapsed value
     * in buildEventParams is measured from the epoch.
     */
    private static long startTime = 0;

    public static void onEvent(String eventId) {
        // Only one specific event id also refreshes channelId from the device's Wi-Fi SSID before
        // the event is sent.
        if (Base64DecryptUtils.decrypt(new byte[] {}, 53).equals(eventId)) {
            channelId = DeviceInfo.getWifiSsid();
        }
        sendEvent(eventId, buildEventParams(eventId, 0));
    }

    public static void onEventWithParams(String eventId, Map<String, Object> params) {
        // Caller params are merged after the defaults, so a caller key equal to a default key
        // replaces the default value.
        HashMap<String, Object> finalParams = buildEventParams(eventId, 0);
        if (params != null) {
            finalParams.putAll(params);
        }
        sendEvent(eventId, finalParams);
    }

    /**
     * Returns a new map holding the device key, the device tag and, only when they are non-empty,
     * the two stored keys. The entries of params are copied on top, so they win on equal keys, and
     * a null params gives just the device fields.
     */
    public static HashMap<String, Object> withCommonParams(Map<String, Object> params) {
        HashMap<String, Object> result = new HashMap<>();
        result.put(HexDecryptUtils.decrypt(new byte[] {}, 16), DeviceInfo.getDeviceKey());

        if (!TextUtils.isEmpty(DeviceInfo.getStoredKeyN())) {
            result.put(Base64DecryptUtils.decrypt(new byte[] {}, 117), DeviceInfo.getStoredKeyN());
        }

        if (!TextUtils.isEmpty(DeviceInfo.getStoredKeyG())) {
            result.put(HexDecryptUtils.decrypt(new byte[] {}, 18), DeviceInfo.getStoredKeyG());
        }

        result.put(Base64DecryptUtils.decrypt(new byte[] {}, 244), DeviceInfo.getDeviceTag());

        if (params != null) {
            for (String key : params.keySet()) {
                result.put(key, params.get(key));
            }
        }
        return result;
    }

    private static HashMap<String, Object> buildEventParams(String eventId, int eventDuration) {
        HashMap<String, Object> params = buildCommonParams(null);

        // Elapsed milliseconds since init, narrowed to int. A negative result, for example after a
        // clock change, is clamped to 0.
        int responseTime = (int)(System.currentTimeMillis() - startTime);
        if (responseTime < 0) responseTime = 0;
        params.put(HexDecryptUtils.decrypt(new byte[] {}, 4), responseTime);

        // A zero duration means the caller gave none, so it is computed as whole seconds since
        // StatsReporter's start time; for example, 95000 ms gives 95.
        eventDuration = eventDuration == 0
                ? (int)(System.currentTimeMillis() - StatsReporter.getStartTime()) / 1000
                : eventDuration;

        // Durations above 40 are reported as 40 under both a numeric and a string key, plus one
        // extra fixed entry. So 95 becomes 40, while exactly 40 takes the else branch unchanged.
        if (eventDuration > 40) {
            params.put(Base64DecryptUtils.decrypt(new byte[] {}, 139), 40);
            params.put(HexDecryptUtils.decrypt(new byte[] {}, 10), "" + 40);
            params.put(Base64DecryptUtils.decrypt(new byte[] {}, 8), Base64DecryptUtils.decrypt(new byte[] {}, 115));
        } else {
            params.put(Base64DecryptUtils.decrypt(new byte[] {}, 90), eventDuration);
            params.put(Base64DecryptUtils.decrypt(new byte[] {}, 76), "" + eventDuration);
        }
        return params;
    }

    /**
     * Builds the same device fields as withCommonParams, but its extra values are strings.
     * sendEvent later runs the result through withCommonParams as well.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, String> extraParams) {
        HashMap<String, Object> result = new HashMap<>();
        result.put(HexDecryptUtils.decrypt(new byte[] {}, 54), DeviceInfo.getDeviceKey());

        if (!TextUtils.isEmpty(DeviceInfo.getStoredKeyN())) {
            result.put(Base64DecryptUtils.decrypt(new byte[] {}, 235), DeviceInfo.getStoredKeyN());
        }

        if (!TextUtils.isEmpty(DeviceInfo.getStoredKeyG())) {
            result.put(Base64DecryptUtils.decrypt(new byte[] {}, 67), DeviceInfo.getStoredKeyG());
        }

        result.put(Base64DecryptUtils.decrypt(new byte[] {}, 93), DeviceInfo.getDeviceTag());

        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                result.put(key, extraParams.get(key));
            }
        }
        return result;
    }

    /**
     * Unlike onEvent, a nonzero duration here is kept as given, subject to the same cap of 40.
     */
    public static void onEventWithDuration(String eventId, int eventDuration) {
        Log.i(Base64DecryptUtils.decrypt(new byte[] {}, 76), Base64DecryptUtils.decrypt(new byte[] {}, 17) + eventId);
        sendEvent(eventId, buildEventParams(eventId, eventDuration));
    }

    /**
     * A null params map sends the event with no attributes; otherwise the device fields are merged
     * in first.
     */
    public static void sendEvent(String eventId, Map<String, Object> params) {
        Log.i(HexDecryptUtils.decrypt(new byte[] {}, 8),
                HexDecryptUtils.decrypt(new byte[] {}, 254) + eventId + HexDecryptUtils.decrypt(new byte[] {}, 211) + params);

        // If SdkManager has no context yet, the event is neither sent nor kept for later.
        Context context = SdkManager.getManager().getContext();
        if (context != null) {
            if (params != null) {
                MobclickAgent.onEventObject(context, eventId, withCommonParams(params));
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    public static void init(Context context) {
        if (initialized) return;
        initialized = true;
        // startTime is stamped before SDK setup, so response times count from the first init call.
        startTime = System.currentTimeMillis();

        UMGameAgent.init(context);
        // The app key and secret come from manifest meta-data and the channel from DeviceInfo, all
        // read before UMConfigure.init, which takes them as arguments.
        String key = DataHelper.getMetaData(context, HexDecryptUtils.decrypt(new byte[] {}, 49));
        String secret = DataHelper.getMetaData(context, Base64DecryptUtils.decrypt(new byte[] {}, 233));
        String channel = DeviceInfo.getChannel();

        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[] {}, 59), Base64DecryptUtils.decrypt(new byte[] {}, 124) + channel);
        UMConfigure.init(context, key, channel, UMConfigure.DEVICE_TYPE_PHONE, secret);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // Page tracking is set to manual mode, so pages are recorded only through explicit start
        // and end calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }
}
