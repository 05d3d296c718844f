package com.xiaomi.onetrack.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 事件序号：每取一次加一
 */
public class SequenceCounter {
    private final AtomicLong value = new AtomicLong();

    public long getValue() {
        return value.incrementAndGet();
    }
}
