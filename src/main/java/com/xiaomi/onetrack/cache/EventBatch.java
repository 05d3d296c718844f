package com.xiaomi.onetrack.cache;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 一页待上传的事件及其行 id
 */
public class EventBatch {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public EventBatch(JSONArray events, int count, ArrayList<Long> ids, boolean isLast) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.isLast = isLast;
    }
}
