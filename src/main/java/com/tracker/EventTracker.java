package com.tracker;

import app.registry.ServiceRegistry;
import app.sdk.init.SdkManager;

import java.util.HashMap;

/**
 * Named events of the start and of config loading: each goes to the analytics service of the registry.
 */
public class EventTracker {

    public static void trackEvent(String event, HashMap<String, String> params) {
        if (ServiceRegistry.configHolder != null) {
            ServiceRegistry.configHolder.onReport(SdkManager.getManager().getApplication(), event,
                    params != null ? params : new HashMap<String, String>());
        }
    }
}
