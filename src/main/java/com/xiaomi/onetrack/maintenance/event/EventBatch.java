/*
 * Turns one incoming event, given as a name, category, package and JSON parameter string, into a
 * batch of EventRecord items. The constructor parses the JSON, stores the whole object as params,
 * and reads the type from ConfigManager with a default of 0. It then splits the extra array of a
 * nested object into records and removes that array. getEvents returns the resulting list.
 */
package com.xiaomi.onetrack.maintenance.event;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends EventData {
    private static final String placeholder = null;
    private List<EventRecord> events = null;

    /**
     * Steps must run in this order: parseEvents reads the extra array before removeEventsKey
     * deletes it. org.json returns the nested object itself, not a copy, so the removal also
     * changes the params stored earlier. Bad JSON or a missing nested key is only logged, which
     * leaves getEvents returning null.
     */
    public EventBatch(String eventName, String category, String pkg, String paramsJson) {
        try {
            setEventName(eventName);
            setChannel(pkg);
            setCategory(category);
            setCreateTime(System.currentTimeMillis());

            JSONObject paramsObject = new JSONObject(paramsJson);
            JSONObject jsonObject = paramsObject.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 60));

            setParams(paramsObject);

            setType(ConfigManager.getInstance().getInt(eventName, pkg, HexDecryptUtils.decrypt(new byte[]{}, 205), 0));
            parseEvents(jsonObject);
            removeEventsKey(jsonObject);

        } catch (Exception e) {
            Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 119) + e.toString());
        }
    }

    private void removeEventsKey(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has(EventData.ParamKeys.EXTRA)) {
            jsonObject.remove(EventData.ParamKeys.EXTRA);
        }
    }

    public List<EventRecord> getEvents() {
        return events;
    }


    /**
     * Builds one record per non-empty string in the nested object's extra array and skips empty
     * entries. Each record takes its fields from the batch as follows: content gets the event
     * name, payload the channel, timestamp the create time, extra the category, and category the
     * array string. The list is assigned only after the loop, so a failure partway leaves events
     * as it was. An array made only of empty strings yields an empty list, not null.
     */
    public void parseEvents(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            JSONArray extra_data = jsonObject.optJSONArray(EventData.ParamKeys.EXTRA);
            if (extra_data == null || extra_data.length() <= 0) {
                return;
            }
            List<EventRecord> events = new ArrayList<>();
            for (int i = 0; i < extra_data.length(); i++) {

                // 满足条件时在数据后追加 UUID
                String data = extra_data.optString(i);
                if (!TextUtils.isEmpty(data)) {
                    // A random UUID is appended only to strings that contain the first marker and
                    // not the second. The separator placed before it depends on whether a third
                    // marker is present.
                    if (data.contains(HexDecryptUtils.decrypt(new byte[]{}, 189)) && !data.contains(Base64DecryptUtils.decrypt(new byte[]{}, 137))) {
                        if (data.contains(HexDecryptUtils.decrypt(new byte[]{}, 98))) {
                            data = data + HexDecryptUtils.decrypt(new byte[]{}, 112) + UUID.randomUUID().toString();
                        } else {
                            data = data + HexDecryptUtils.decrypt(new byte[]{}, 55) + UUID.randomUUID().toString();
                        }
                    }
                    EventRecord event = new EventRecord();
                    event.setContent(getEventName());
                    event.setPayload(getChannel());
                    event.setTimestamp(getCreateTime());
                    event.setExtra(getCategory());
                    event.setCategory(data);
                    events.add(event);
                }
            }
            this.events = events;
        } catch (Throwable e) {
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 165) + e.getMessage());
        }
    }
}
