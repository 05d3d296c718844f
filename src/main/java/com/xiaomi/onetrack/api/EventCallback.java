package com.xiaomi.onetrack.api;

/**
 * 缓存日志回放的回调
 */
public interface EventCallback {
    void onEvent(String tag, String content);
}
