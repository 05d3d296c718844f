/*
 * EventData filled from raw strings: sets name, category, app id, the current time and params
 * parsed from JSON text, then reads the type from ConfigManager with a fallback of 1. Any
 * exception, such as invalid JSON, is logged and skips the remaining setters, so later fields keep
 * their defaults.
 */
package com.xiaomi.onetrack.event;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONObject;

public class EventRecord extends EventData {
    private static final String TAG = null;

    public EventRecord(String eventName, String appId, String category, String params) {
        try {
            setEventName(eventName);
            setCategory(category);
            setAppId(appId);
            setCreateTime(System.currentTimeMillis());
            setParams(new JSONObject(params));
            setType(ConfigManager.getInstance().getInt(eventName, category, Base64DecryptUtils.decrypt(new byte[]{}, 72), 1));
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 86) + e.toString());
        }
    }
}
