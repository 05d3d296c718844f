/*
 * Stand-in for the vendor analytics SDK (com.xiaomi.analytics, outside code, not served): one instance per process
 * that hands out a tracker per config key; nothing leaves the device.
 */
package com.xiaomi.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    private static Analytics instance;

    private final Map<String, Tracker> trackers = new HashMap<>();
    public boolean debugOn;

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setDebugOn(boolean on) {
        debugOn = on;
    }

    public synchronized Tracker getTracker(String configKey) {
        Tracker tracker = trackers.get(configKey);
        if (tracker == null) {
            tracker = new Tracker(configKey);
            trackers.put(configKey, tracker);
        }
        return tracker;
    }
}
