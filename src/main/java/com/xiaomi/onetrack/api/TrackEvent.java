package com.xiaomi.onetrack.api;

/**
 * 外部传入的事件：事件头所需的字段
 */
public interface TrackEvent {
    String getEventName();

    String getVersionName();

    String getVersionCode();

    long getTimestamp();

    String getAppId();

    String getChannel();
}
