/*
 * Models one analytics event and builds the JSON header that goes with events. An EventData holds
 * name, app id, category (also exposed as channel), type, params, id and creation time. These are
 * set through setters or copied from a Builder by the private constructor, and isValid checks that
 * the required parts are present. The two static builders assemble a header from configuration,
 * device, app and session values, adding identifiers only for non-anonymous events and choosing
 * either device id and OAID or an advertising id by region. ParamKeys supplies every key those
 * headers use.
 */
package com.xiaomi.onetrack.data;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.TrackEvent;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DataUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SequenceCounter;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class EventData {
    /**
     * Values for the type field. A type that is never set stays 0, which equals TYPE_NORMAL;
     * EventRecord falls back to 1 when the configuration has no entry.
     */
    public static final int TYPE_ADS = 1;
    public static final int TYPE_LOG = 2;
    public static final int TYPE_NORMAL = 0;
    private static final String TAG = null;
    /**
     * Creation time in milliseconds as set by the caller; EventRecord uses
     * System.currentTimeMillis at construction.
     */
    private long createTime;
    /**
     * Zero until setEventId or the Builder supplies one; isValid does not check it.
     */
    private long eventId;
    private String eventName;
    private int type;
    private String appId;
    /**
     * Backs both the category and the channel accessors.
     */
    private String category;
    /**
     * Stored by reference: setParams and the Builder keep the caller's object, so later changes to
     * that object show through here.
     */
    private JSONObject params;

    /**
     * Reached from Builder.build, which passes null for the marker; the marker is not read, and
     * all copying is done by the private constructor.
     */
    public EventData(Builder builder, BuildMarker marker) {
        this(builder);
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getAppId() {
        return this.appId;
    }

    /**
     * Channel is the same field as category, so setChannel and setCategory overwrite each other.
     */
    public String getChannel() {
        return this.category;
    }

    public String getCategory() {
        return this.category;
    }

    public void setChannel(String channel) {
        this.category = channel;
    }

    public int getType() {
        return this.type;
    }

    public JSONObject getParams() {
        return this.params;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * Valid means params exist and contain two required keys, and both event name and app id are
     * non-empty; eventId, type and createTime are not checked. Example: params holding only one of
     * the two keys give false even when name and app id are set.
     */
    public boolean isValid() {
        try {
            JSONObject params = this.params;
            if (params == null || !params.has(Base64DecryptUtils.decrypt(new byte[]{}, 135)) || !this.params.has(Base64DecryptUtils.decrypt(new byte[]{}, 89)) || TextUtils.isEmpty(this.eventName) || TextUtils.isEmpty(this.appId)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 54), e);
            return false;
        }
    }

    /**
     * No-arg form used by subclasses such as EventRecord, which fill fields through the setters;
     * every field starts null or 0.
     */
    public EventData() {
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Copies each Builder field through its static getters; params is taken by reference.
     */
    private EventData(Builder builder) {
        this.eventId = Builder.getEventId(builder);
        this.eventName = Builder.getEventName(builder);
        this.appId = Builder.getAppId(builder);
        this.category = Builder.getCategory(builder);
        this.type = Builder.getType(builder);
        this.params = Builder.getParams(builder);
        this.createTime = Builder.getCreateTime(builder);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    /**
     * Passes an empty plugin id, so putPluginId falls back to the configuration's plugin id.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, SequenceCounter sequenceCounter, boolean anonymous, boolean adEvent) throws JSONException {
        return buildEventJson(eventName, configuration, eventHook, "", sequenceCounter, anonymous, adEvent);
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Assembles a new header on each call. When anonymous is true, every identifier block (device
     * id, OAID, advertising id, session, plugin, app version, account) is left out, but the
     * anonymous flag is still recorded. adEvent picks the ad-event app id instead of the regular
     * one. sequenceCounter must be non-null because its value is read unconditionally; eventHook
     * may be null.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, String pluginId, SequenceCounter sequenceCounter, boolean anonymous, boolean adEvent) throws JSONException {
        JSONObject json = new JSONObject();
        Context context = AppContext.getContext();
        json.put(ParamKeys.EVENT_NAME, eventName);
        // identifiers are only added to non-anonymous events
        if (!anonymous) {
            // A region override, when present, decides the international question instead of the
            // configuration. Non-international events get device id and OAID. International ones
            // get an advertising id only when a hook marks the event as recommended and the id is
            // non-empty; otherwise neither identifier is written.
            if (!(CommonUtil.hasRegionOverride() ? CommonUtil.isInternational() : configuration.isInternational())) {
                String deviceId = DeviceUtil.getPrimaryIdCached(context);
                json.put(ParamKeys.DEVICE_ID, deviceId);
                json.put(ParamKeys.OAID, OaidProvider.getInstance().getOaid(context));
            } else if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                String advertisingId = DeviceUtil.getGaid(context);
                if (!TextUtils.isEmpty(advertisingId)) {
                    json.put(ParamKeys.ADVERTISING_ID, advertisingId);
                }
            }
            json.put(ParamKeys.SESSION_ID, SessionManager.getInstance().getSessionId());
            putPluginId(json, configuration, pluginId);
            putAppVersion(json, context);
            json.put(ParamKeys.ACCOUNT_ID, CommonUtil.getAccountId());
        }
        json.put(ParamKeys.MODEL, DeviceUtil.getModel());
        json.put(ParamKeys.BRAND, DeviceUtil.getHookedBrand());
        json.put(ParamKeys.PLATFORM, Base64DecryptUtils.decrypt(new byte[]{}, 207));
        json.put(ParamKeys.OS_VERSION, CommonUtil.getOsVersion());
        json.put(ParamKeys.ROM_VERSION, CommonUtil.getRomVersion());
        json.put(ParamKeys.BUILD_TYPE, CommonUtil.getBuildType());
        json.put(ParamKeys.PACKAGE_NAME, AppContext.getPackageName());
        // Timestamp is the build time here, unlike buildTrackEventJson, which uses the event's own
        // timestamp.
        json.put(ParamKeys.TIMESTAMP, System.currentTimeMillis());
        json.put(ParamKeys.LANGUAGE, CommonUtil.getLanguage());
        json.put(ParamKeys.NETWORK_TYPE, NetworkUtils.getNetType(context).toString());
        json.put(ParamKeys.REGION, CommonUtil.getRegion());
        json.put(ParamKeys.SDK_VERSION, Base64DecryptUtils.decrypt(new byte[]{}, 81));
        if (adEvent) {
            json.put(ParamKeys.APP_ID, configuration.getAdEventAppId());
        } else {
            json.put(ParamKeys.APP_ID, configuration.getAppId());
        }
        json.put(ParamKeys.AD_EVENT, adEvent);
        json.put(ParamKeys.PROCESS_NAME, AppContext.getProcessName());
        // A null or empty configured channel falls back to a fixed default string.
        json.put(ParamKeys.CHANNEL, !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : HexDecryptUtils.decrypt(new byte[]{}, 154));
        // A null mode is reported as OneTrack.Mode.APP.
        json.put(ParamKeys.MODE, (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType());
        json.put(ParamKeys.INSTALL_DATE, DataUtil.formatDate(AppInfo.getInstallTime()));
        // The debug key is added only in debug mode; outside it the key is absent rather than
        // false.
        if (Logger.debugMode) {
            json.put(ParamKeys.DEBUG, true);
        }
        json.put(ParamKeys.SEQUENCE, sequenceCounter.getValue());
        json.put(ParamKeys.DEVICE_TYPE, DeviceUtil.getDeviceTypeName(context));
        json.put(ParamKeys.ANONYMOUS, anonymous);
        return json;
    }

    /**
     * Produces the same header as buildEventJson, but name, app id, channel, version and timestamp
     * come from the TrackEvent. The plugin id always comes from the configuration. adEvent only
     * sets the ad-event flag and does not change the app id, and an event source key is added at
     * the end.
     */
    public static JSONObject buildTrackEventJson(TrackEvent trackEvent, Configuration configuration, OneTrack.IEventHook eventHook, SequenceCounter sequenceCounter, boolean anonymous, boolean adEvent) throws JSONException {
        JSONObject json = new JSONObject();
        Context context = AppContext.getContext();
        json.put(ParamKeys.EVENT_NAME, trackEvent.getEventName());
        // identifiers are only added to non-anonymous events
        if (!anonymous) {
            if (!(CommonUtil.hasRegionOverride() ? CommonUtil.isInternational() : configuration.isInternational())) {
                String deviceId = DeviceUtil.getPrimaryIdCached(context);
                json.put(ParamKeys.DEVICE_ID, deviceId);
                json.put(ParamKeys.OAID, OaidProvider.getInstance().getOaid(context));
            } else if (eventHook != null && eventHook.isRecommendEvent(trackEvent.getEventName())) {
                String advertisingId = DeviceUtil.getGaid(context);
                if (!TextUtils.isEmpty(advertisingId)) {
                    json.put(ParamKeys.ADVERTISING_ID, advertisingId);
                }
            }
            json.put(ParamKeys.SESSION_ID, SessionManager.getInstance().getSessionId());
            json.put(ParamKeys.PLUGIN_ID, configuration.getPluginId());
            // Version fields are written only when the event carries both a name and a code; if
            // either is empty, neither is written.
            if (!TextUtils.isEmpty(trackEvent.getVersionName()) && !TextUtils.isEmpty(trackEvent.getVersionCode())) {
                json.put(ParamKeys.APP_VERSION_NAME, trackEvent.getVersionName());
                json.put(ParamKeys.APP_VERSION_CODE, trackEvent.getVersionCode());
            }
            json.put(ParamKeys.ACCOUNT_ID, CommonUtil.getAccountId());
        }
        json.put(ParamKeys.AD_EVENT, adEvent);
        json.put(ParamKeys.MODEL, DeviceUtil.getModel());
        json.put(ParamKeys.BRAND, DeviceUtil.getHookedBrand());
        json.put(ParamKeys.PLATFORM, Base64DecryptUtils.decrypt(new byte[]{}, 91));
        json.put(ParamKeys.OS_VERSION, CommonUtil.getOsVersion());
        json.put(ParamKeys.ROM_VERSION, CommonUtil.getRomVersion());
        json.put(ParamKeys.BUILD_TYPE, CommonUtil.getBuildType());
        json.put(ParamKeys.PACKAGE_NAME, AppContext.getPackageName());
        // Uses the time recorded in the event, so a delayed build keeps the original time.
        json.put(ParamKeys.TIMESTAMP, trackEvent.getTimestamp());
        json.put(ParamKeys.LANGUAGE, CommonUtil.getLanguage());
        json.put(ParamKeys.NETWORK_TYPE, NetworkUtils.getNetType(context).toString());
        json.put(ParamKeys.REGION, CommonUtil.getRegion());
        json.put(ParamKeys.SDK_VERSION, HexDecryptUtils.decrypt(new byte[]{}, 76));
        json.put(ParamKeys.APP_ID, trackEvent.getAppId());
        json.put(ParamKeys.PROCESS_NAME, AppContext.getProcessName());
        // Falls back to a fixed default when the event's channel is empty.
        json.put(ParamKeys.CHANNEL, !TextUtils.isEmpty(trackEvent.getChannel()) ? trackEvent.getChannel() : Base64DecryptUtils.decrypt(new byte[]{}, 191));
        json.put(ParamKeys.MODE, (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType());
        json.put(ParamKeys.INSTALL_DATE, DataUtil.formatDate(AppInfo.getInstallTime()));
        if (Logger.debugMode) {
            json.put(ParamKeys.DEBUG, true);
        }
        json.put(ParamKeys.SEQUENCE, sequenceCounter.getValue());
        json.put(ParamKeys.DEVICE_TYPE, DeviceUtil.getDeviceTypeName(context));
        json.put(ParamKeys.ANONYMOUS, anonymous);
        json.put(ParamKeys.EVENT_SOURCE, Base64DecryptUtils.decrypt(new byte[]{}, 109));
        return json;
    }

    // adds the version pair only when both values are present
    private static void putAppVersion(JSONObject json, Context context) throws JSONException {
        String versionName = AppInfo.getVersionName();
        String versionCode = AppInfo.getVersionCode();
        if (!TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(versionCode)) {
            json.put(ParamKeys.APP_VERSION_NAME, versionName);
            json.put(ParamKeys.APP_VERSION_CODE, versionCode);
        }
    }

    /**
     * A non-empty explicit plugin id wins. A null or empty one, as passed by the shorter
     * buildEventJson overload, falls back to configuration.getPluginId().
     */
    private static void putPluginId(JSONObject json, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            json.put(ParamKeys.PLUGIN_ID, pluginId);
        } else {
            json.put(ParamKeys.PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * Collects the same seven fields as EventData, and its static getters let the outer class's
     * private constructor read them. Unset fields stay 0 or null, and each setter returns the
     * builder for chaining.
     */
    public static class Builder {
        private long createTime;
        private long eventId;
        private String eventName;
        private int type;
        private String appId;
        private String category;
        private JSONObject params;

        public static long getEventId(Builder builder) {
            return builder.eventId;
        }

        public static String getEventName(Builder builder) {
            return builder.eventName;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getCategory(Builder builder) {
            return builder.category;
        }

        public static int getType(Builder builder) {
            return builder.type;
        }

        public static JSONObject getParams(Builder builder) {
            return builder.params;
        }

        public static long getCreateTime(Builder builder) {
            return builder.createTime;
        }

        public Builder setEventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        /**
         * Each call returns a new EventData, but all of them share the builder's params object.
         */
        public EventData build() {
            return new EventData(this, null);
        }
    }

    // keys of the event header
    public static class ParamKeys {
        /**
         * These fields are resolved once when the class initialises and are not final, so
         * assigning one changes the key used by every header built afterwards.
         */
        public static String MODE = HexDecryptUtils.decrypt(new byte[]{}, 206);
        public static String INSTALL_DATE = Base64DecryptUtils.decrypt(new byte[]{}, 93);
        public static String DEBUG = Base64DecryptUtils.decrypt(new byte[]{}, 1);
        public static String SEQUENCE = Base64DecryptUtils.decrypt(new byte[]{}, 228);
        public static String DEVICE_TYPE = Base64DecryptUtils.decrypt(new byte[]{}, 151);
        public static String AD_EVENT = HexDecryptUtils.decrypt(new byte[]{}, 125);
        public static String ANONYMOUS = Base64DecryptUtils.decrypt(new byte[]{}, 253);
        public static String EXTRA = HexDecryptUtils.decrypt(new byte[]{}, 33);
        public static String EVENT_SOURCE = HexDecryptUtils.decrypt(new byte[]{}, 111);
        public static String EVENT_NAME = HexDecryptUtils.decrypt(new byte[]{}, 124);
        public static String DEVICE_ID = Base64DecryptUtils.decrypt(new byte[]{}, 36);
        public static String OAID = HexDecryptUtils.decrypt(new byte[]{}, 150);
        public static String CLIENT_ID = HexDecryptUtils.decrypt(new byte[]{}, 193);
        public static String ADVERTISING_ID = HexDecryptUtils.decrypt(new byte[]{}, 173);
        public static String GUEST_ID = HexDecryptUtils.decrypt(new byte[]{}, 240);
        public static String SESSION_ID = Base64DecryptUtils.decrypt(new byte[]{}, 15);
        public static String MODEL = Base64DecryptUtils.decrypt(new byte[]{}, 223);
        public static String BRAND = Base64DecryptUtils.decrypt(new byte[]{}, 158);
        public static String PLATFORM = HexDecryptUtils.decrypt(new byte[]{}, 35);
        public static String OS_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 25);
        public static String ROM_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 181);
        public static String BUILD_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 136);
        public static String APP_ID = Base64DecryptUtils.decrypt(new byte[]{}, 74);
        public static String PACKAGE_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 229);
        public static String PROCESS_NAME = HexDecryptUtils.decrypt(new byte[]{}, 162);
        public static String CHANNEL = Base64DecryptUtils.decrypt(new byte[]{}, 175);
        public static String TIMESTAMP = HexDecryptUtils.decrypt(new byte[]{}, 95);
        public static String LANGUAGE = HexDecryptUtils.decrypt(new byte[]{}, 60);
        public static String NETWORK_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 29);
        public static String REGION = HexDecryptUtils.decrypt(new byte[]{}, 145);
        public static String PLUGIN_ID = HexDecryptUtils.decrypt(new byte[]{}, 152);
        public static String SDK_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 128);
        public static String APP_VERSION_NAME = HexDecryptUtils.decrypt(new byte[]{}, 36);
        public static String APP_VERSION_CODE = HexDecryptUtils.decrypt(new byte[]{}, 213);
        public static String ACCOUNT_ID = HexDecryptUtils.decrypt(new byte[]{}, 139);
    }
}
