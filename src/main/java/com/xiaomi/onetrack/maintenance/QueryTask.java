package com.xiaomi.onetrack.maintenance;

import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.maintenance.event.EventBatch;
import com.xiaomi.onetrack.maintenance.event.EventRecord;

import java.util.List;

/**
 * 批量事件拆成单条存入重试库
 */
public class QueryTask implements Runnable {
    public final EventStore store;
    public final EventData eventData;

    public QueryTask(EventStore store, EventData eventData) {
        this.store = store;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        if (!(eventData instanceof EventBatch)) {
            return;
        }
        List<EventRecord> events = ((EventBatch) eventData).getEvents();
        if (events == null) {
            return;
        }
        for (EventRecord record : events) {
            EventStore.insert(store, record);
        }
    }
}
