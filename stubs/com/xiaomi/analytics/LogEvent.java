/*
 * Stand-in for the vendor analytics SDK's event kinds (outside code, not served): the id an event is sent under.
 */
package com.xiaomi.analytics;

public class LogEvent {

    public enum IdType {
        TYPE_DEFAULT,
        TYPE_GUID
    }
}
