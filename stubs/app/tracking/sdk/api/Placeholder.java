/*
 * Stand-in for the tracking SDK's facade (outside code, not in the tree): it keeps the current page and records the
 * events and timings it is given once started; nothing leaves the device.
 */
package app.tracking.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Placeholder {

    public static boolean trackingEnabled;
    public static boolean started;
    public static String appConfig;
    public static String channel;
    private static String currentPage = "";
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    public static void startSdk(Context context, String config, String channelName) {
        appConfig = config;
        channel = channelName;
        started = true;
    }

    public static String getCurrentPage() {
        return currentPage;
    }

    public static void openPage(String page) {
        currentPage = page == null ? "" : page;
        record("page " + currentPage);
    }

    public static void clearCurrent() {
        currentPage = "";
    }

    public static void trackEvent(String eventId, Map<String, String> params) {
        record(eventId + " " + params);
    }

    public static void reportTiming(String time, String category, String name, float value) {
        record("timing " + category + " " + name + " " + value);
    }

    private static void record(String line) {
        if (started && trackingEnabled) {
            events.add(line);
        }
    }
}
