package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.maintenance.event.EventRecord;

import java.util.ArrayList;

/**
 * 重试库的一次查询结果
 */
public class QueryResult {
    public final int count;
    public final ArrayList<EventRecord> events;
    public final boolean isLast;

    public QueryResult(int count, ArrayList<EventRecord> events, boolean isLast) {
        this.count = count;
        this.events = events;
        this.isLast = isLast;
    }
}
