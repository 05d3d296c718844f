/*
 * Stand-in for the vendor analytics SDK's tracker (outside code, not served): it records each action it is given.
 */
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracker {

    public final String configKey;
    public final List<Action> tracked = Collections.synchronizedList(new ArrayList<Action>());

    Tracker(String configKey) {
        this.configKey = configKey;
    }

    public void track(String eventName, Action action) {
        track(eventName, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String eventName, Action action, LogEvent.IdType idType) {
        tracked.add(action);
    }
}
