/*
 * Stand-in for the vendor analytics SDK's action (outside code, not served): a name and its parameters.
 */
package com.xiaomi.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Action {

    public final String name;
    public final Map<String, Object> params = new LinkedHashMap<>();

    Action(String name) {
        this.name = name;
    }

    public Action addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, int value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, long value) {
        params.put(key, value);
        return this;
    }
}
