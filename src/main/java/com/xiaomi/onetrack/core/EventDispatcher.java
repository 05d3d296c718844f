package com.xiaomi.onetrack.core;

import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.maintenance.EventStore;

/**
 * 事件分发：入库后的事件再交给重试库（批量事件拆条保存）
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(EventData eventData) {
        EventStore.getInstance().queryAsync(eventData);
    }
}
