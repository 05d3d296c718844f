/*
 * Stand-in for the vendor analytics SDK's ad action (outside code, not served): an action with its ad event and the
 * monitor addresses the SDK would call.
 */
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {

    public final String event;
    public final List<String> adMonitors = new ArrayList<>();

    AdAction(String configKey, String event) {
        super(configKey);
        this.event = event;
    }

    public AdAction addAdMonitor(List<String> urls) {
        adMonitors.addAll(urls);
        return this;
    }
}
