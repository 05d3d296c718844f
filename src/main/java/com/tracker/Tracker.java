package com.tracker;

import java.util.HashMap;

/**
 * A step with no parameters, tracked as an event.
 */
public class Tracker {

    public static void track(String event) {
        EventTracker.trackEvent(event, new HashMap<String, String>());
    }
}
