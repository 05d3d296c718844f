/*
 * Lazily created singleton that reads stored values from MMKV under a fixed prefix joined to the
 * caller's key. It also forwards event dispatch, the monitored-event list and a listener to
 * EventTracker. Each getter builds its key with its own decrypt call, so one key read through the
 * four getters can address four different entries.
 */
package app.analytics;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.remote.config.EventTracker;
import app.util.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class UsageStats {
    public static UsageStats instance;

    public static UsageStats shared() {
        if (instance == null) {
            instance = new UsageStats();
        }
        return instance;
    }

    public int getIntSetting(String key) {
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 11) + key, 0);
    }

    public int getIntStat(String key) {
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 58) + key, 0);
    }

    public long getLongStat(String key) {
        // Returns -1 for a missing entry, where the int and boolean getters default to 0 and
        // false, so an unset long stat can be told apart from a stored zero.
        return MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 255) + key, -1L);
    }

    public boolean getBoolStat(String key) {
        return MmkvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 153) + key, false);
    }

    public void reportEvent(String eventName, HashMap<String, String> params) {
        // Copies the string map into a new HashMap<String, Object> to match the dispatch
        // signature, so later changes to params do not reach the copy. A null params throws
        // NullPointerException from the HashMap constructor.
        EventTracker.getInstance().dispatchEvent(eventName, new HashMap<String, Object>(params));
    }

    public void reportEvents(ArrayList<String> eventList) {
        EventTracker.getInstance().setMonitorEvents(eventList);
    }

    public void setStatsCallback(StatsCallback callback) {
        EventTracker.getInstance().setEventListener(callback);
    }

    public interface StatsCallback {
        void onEvent(String eventName, HashMap<String, String> params);
    }
}
