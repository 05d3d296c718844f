/*
 * Stand-in for the vendor analytics SDK's action factory (outside code, not served).
 */
package com.xiaomi.analytics;

public class Actions {

    public static AdAction newAdAction(String event) {
        return new AdAction(null, event);
    }

    public static AdAction newAdAction(String configKey, String event) {
        return new AdAction(configKey, event);
    }

    public static Action newCustomAction() {
        return new Action(null);
    }
}
