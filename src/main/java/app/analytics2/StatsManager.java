package app.analytics2;

import java.util.HashMap;

/**
 * The stats facade's core: hands each event name to the listener the tracking plugin registers, and keeps the state
 * the channel-group config reports.
 */
public class StatsManager {

    private static StatsManager instance;

    private StringCallback callback;
    private boolean initialized;
    private boolean channelReady;

    public static synchronized StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public void setCallback(StringCallback callback) {
        this.callback = callback;
    }

    public void onEvent(String eventKey, HashMap<String, String> params) {
        if (callback != null) {
            callback.onValue(eventKey);
        }
    }

    public void handleChannelState(boolean ready, String message) {
        channelReady = ready;
    }
}
