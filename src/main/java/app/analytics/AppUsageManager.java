/*
 * Keeps a map of usage timers keyed by integer and passes lifecycle calls on to each timer, while
 * listener registration and event reporting go to the SDK manager. It is reached as a singleton
 * through shared(). init must run first: it creates the one timer under key 0 when the map is
 * empty, and until then the pause, start, resume and stop calls find no timers. Stops are passed
 * on only when the stopped activity's local class name matches the configured target activity
 * name.
 */
package app.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.analytics2.StringCallback;
import core.singleton.Singleton;
import app.util.LogUtils;
import app.util.MmkvStore;
import app.config.xml.SettingsHolder;
import app.sdk.SdkManager;

import java.util.Collection;
import java.util.HashMap;

public class AppUsageManager extends Singleton {
    /**
     * init only ever adds key 0, and only to an empty map, so calling init again keeps the
     * existing timer and its accumulated durations.
     */
    public final HashMap<Integer, UsageTimer> timers = new HashMap<>();

    public AppUsageManager() {
        new HashMap<>();
        new HashMap<>();
    }

    public static AppUsageManager shared() {
        return (AppUsageManager) getInstance(AppUsageManager.class);
    }

    public void init() {
        if (timers.isEmpty()) {
            timers.put(0, new UsageTimer());
        }
        SdkManager.getInstance().init();
    }

    public void pauseAll() {
        if (timers.size() <= 0) return;
        Collection<UsageTimer> timers = this.timers.values();
        for (UsageTimer timer : timers) {
            timer.onPause();
        }
    }

    /**
     * Sets a fresh start timestamp on every timer; a timer's pause adds time only once it has a
     * positive start, so this must run before pauses count.
     */
    public void startAll() {
        if (timers.size() <= 0) return;
        Collection<UsageTimer> timers = this.timers.values();
        for (UsageTimer timer : timers) {
            timer.markStart();
        }
    }

    public void resumeAll() {
        if (timers.size() <= 0) return;
        Collection<UsageTimer> timers = this.timers.values();
        for (UsageTimer timer : timers) {
            timer.onResume();
        }
    }

    public void onActivityStop(Activity activity) {
        // A null activity, or a stop of any other activity, is ignored.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SettingsHolder.getInstance().getTargetActivityName())) {
            if (timers.size() <= 0) return;
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 16));
            Collection<UsageTimer> timers = this.timers.values();
            for (UsageTimer timer : timers) {
                timer.onStop();
            }
        }
    }

    /**
     * Writes the count under a fixed MMKV key and does not touch the timers.
     */
    public void setSessionCount(int count) {
        MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 37), count);
    }

    public void addListener(StringCallback listener) {
        SdkManager.getInstance().addListener(listener);
    }

    public void event(String eventId, HashMap<String, String> params) {
        SdkManager.getInstance().reportEvent(eventId, params);
    }
}
