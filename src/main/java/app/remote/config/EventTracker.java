/*
 * Collects app events, filters them, adds common fields, and then sends them at once or stores
 * them for a later upload. report() is the main path. shouldSkipReport can drop an event,
 * addCommonParams adds timing, id, counter and session values, and monitored events go to
 * eventListener as strings. RecordCache then sees the event, and dispatchEvent either sends it or
 * it is saved as JSON in ReportUploader's store, which is flushed once 30 records build up. The
 * resume, pause and markActive hooks share activityResumeTime to measure how long the user stays
 * on IBase activities.
 */
package app.remote.config;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import app.analytics.UsageStats;
import app.config.ConfigStore;
import app.db.ReportUploader;
import app.sdk.core.device.DeviceInfo;
import app.util.LogUtils;
import app.util.MmkvStore;
import app.util.TimeSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class EventTracker {

    /**
     * The single shared instance, created on the first getInstance call.
     */
    public static EventTracker instance;
    public Context context;
    /**
     * Names of events whose final properties are passed to eventListener; setMonitorEvents
     * replaces the whole list.
     */
    public ArrayList<String> monitorEvents = new ArrayList<>();
    public UsageStats.StatsCallback eventListener;

    public EventTracker() {
    }

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }


    /**
     * Writes into properties in place: the event name, the synced current time, a fresh random
     * UUID, two stored counters, a flag that is 1 when TimeSync is synced and 0 otherwise, and the
     * elapsed realtime. Session values are put last, so a session key equal to one of these keys
     * overwrites it.
     */
    public void addCommonParams(String eventName, Map<String, Object> properties) {
        properties.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), eventName);
        properties.put(HexDecryptUtils.decrypt(new byte[]{}, 136), TimeSync.getInstance().getCurrentDate().getTime());
        properties.put(HexDecryptUtils.decrypt(new byte[]{}, 107), UUID.randomUUID().toString());
        // Each call adds one to both stored counters, so every reported event uses one step of
        // each counter.
        properties.put(HexDecryptUtils.decrypt(new byte[]{}, 194), ConfigStore.getInstance().addToCounter(Base64DecryptUtils.decrypt(new byte[]{}, 244), 1));
        properties.put(Base64DecryptUtils.decrypt(new byte[]{}, 59), ConfigStore.getInstance().addToCounter(HexDecryptUtils.decrypt(new byte[]{}, 56), 1));
        properties.put(Base64DecryptUtils.decrypt(new byte[]{}, 180), TimeSync.getInstance().synced ? 1 : 0);
        properties.put(HexDecryptUtils.decrypt(new byte[]{}, 98), TimeSync.getInstance().getElapsedRealtime());
        HashMap<String, Object> sessionMap = ConfigStore.getInstance().sessionMap;
        if (sessionMap != null && sessionMap.size() > 0) {
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 154) + sessionMap);
            properties.putAll(sessionMap);
        }
    }

    /**
     * Ends a stay on an IBase activity and uploads its length in milliseconds through RecordCache.
     * For example, a resume at 10000 and a pause at 13500 give stayTime 3500.
     */
    public void onActivityPause(Activity activity) {
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 139) + activity.getLocalClassName());
        // 只处理 IBase 类型
        if (activity instanceof IBase) {
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 206) + activityResumeTime);
            synchronized (this) { // 同步防止并发干扰
                // 仅处理有效的暂停事件（需先收到对应的resume）
                if (activityResumeTime > 0) {
                    // 计算本次停留时长
                    int stayTime = (int) (TimeSync.getInstance().getCurrentDate().getTime() - activityResumeTime);
                    // 立即重置resumeTime，防止重复计算
                    activityResumeTime = 0;
                    if (stayTime > 0) {
                        RecordCache.getInstance().upload(stayTime);
                    }
                }
            }
            // Pending records are uploaded on every IBase pause, even when no stay was measured.
            ReportUploader.getInstance().uploadPending();
        }
    }

    /**
     * A start time is set only when no stay is open, so later resumes keep the earlier time until
     * a pause resets it to 0.
     */
    public void onActivityResume(Activity activity) {
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 44) + activity.getLocalClassName());
        // 仅在 IBase 页面且尚未记录时记录恢复时间
        if (activity instanceof IBase && activityResumeTime == 0) {
            activityResumeTime = TimeSync.getInstance().getCurrentDate().getTime();
        }
    }

    public void addGlobalParams(Map<String, Object> properties) {
        // Replaces the user map held in ConfigStore with these properties.
        ConfigStore.getInstance().replaceUserMap(properties);
    }

    public void saveString(String key) {
        MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 190), key);
    }

    public void flush() {
        ConfigStore.getInstance().recordTimestamp();
    }

    public void recordFirstLaunch() {
        // Writes the current time only while the stored long still reads 0, meaning it has not
        // been set yet.
        if (MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 221), 0) == 0) {
            MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 141), TimeSync.getInstance().getCurrentDate().getTime());
        }
    }

    public void cacheEvent(String eventName) {
        ConfigStore.getInstance().updateSessionMap(eventName);
    }

    public void reportEvent(int duration, String eventName, String pageName) {
        // Builds the parameters through RecordCache and reports them under one fixed event name.
        HashMap<String, Object> map = RecordCache.getInstance().buildParams(duration, eventName, pageName);
        report(Base64DecryptUtils.decrypt(new byte[]{}, 95), map);
    }

    /**
     * Stores the context and then runs setup in a fixed order: config start, time sync, report
     * database, remote config, device info, record cache, upload timer, then the session and user
     * maps.
     */
    public void init(Context cxt) {
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 137));
        context = cxt;
        try {
            ConfigStore.getInstance().saveInt(Base64DecryptUtils.decrypt(new byte[]{}, 81), 0);
            RemoteConfigManager.getInstance().start();
            TimeSync.getInstance().syncTime();
            ReportUploader.getInstance().initDatabase(cxt);
            ConfigStore.getInstance().requestRemoteConfig();
            DeviceInfo.getInstance().initDeviceInfo();
            RecordCache.getInstance().loadFromPrefs();
            ReportScheduler.getInstance().startTimer();
            ConfigStore.getInstance().loadSessionMap();
            ConfigStore.getInstance().loadUserMap();

        } catch (Throwable th) {
            // Any throwable stops the remaining setup steps and is only logged, so the steps after
            // the failing one never run.
            th.printStackTrace();
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 173) + th);
        }
    }

    /**
     * Sends the event straight to ReportUploader only when RemoteConfigManager.isTrusted accepts
     * the name. A false result tells report to store the event instead.
     */
    public final boolean dispatchEvent(String eventName, Map<String, Object> properties) {
        if (RemoteConfigManager.getInstance().isTrusted(eventName)) {
            ReportUploader.getInstance().sendEvent(eventName, properties);
            return true;
        }
        return false;
    }

    /**
     * Always updates lastActiveTime, and opens a stay when none is open, like a resume without the
     * IBase check.
     */
    public void markActive() {
        lastActiveTime = TimeSync.getInstance().getCurrentDate().getTime();
        if (activityResumeTime == 0) {
            activityResumeTime = TimeSync.getInstance().getCurrentDate().getTime();
        }
    }

    public long lastActiveTime = 0;
    public long activityResumeTime = 0;

    /**
     * Returns true, meaning the event is skipped, on the first of three checks that matches. The
     * first is a cache version of 0. The second is a stored version string equal to a fixed value
     * while the name is not pending. The third is a name found in RemoteConfigManager's list.
     */
    public boolean shouldSkipReport(String eventName, Map<String, Object> properties) {
        if (ConfigStore.getInstance().getCacheVersion() == 0) {
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 74));
            return true;
        }
        String countlyVersion = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 58), "");
        if (HexDecryptUtils.decrypt(new byte[]{}, 157).equals(countlyVersion) &&
                !RemoteConfigManager.getInstance().isNamePending(eventName)) {
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 73), eventName + Base64DecryptUtils.decrypt(new byte[]{}, 92) + countlyVersion + HexDecryptUtils.decrypt(new byte[]{}, 88));
            return true;
        }
        int nameMatchIndex = RemoteConfigManager.getInstance().lookupList(eventName);
        if (nameMatchIndex != -1) {
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 50) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 204) + properties);
            // Names found in the list are counted through countEvent rather than reported.
            RemoteConfigManager.getInstance().countEvent(nameMatchIndex, eventName, properties);
            return true;
        }
        return false;
    }

    /**
     * Synchronized so concurrent reports do not interleave. Any failure is caught and only
     * printed, and the event is lost.
     */
    public synchronized void report(String eventName, Map<String, Object> properties) {
        try {
            if (shouldSkipReport(eventName, properties)) return;

            // A null map is replaced by a new one; a non-null map is changed in place, so the
            // caller's map gains every added field.
            Map<String, Object> finalProperties = properties != null ? properties : new HashMap<>();

            // For two specific event names, stat parameters from ConfigStore are added before the
            // common fields.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 163).equals(eventName) || HexDecryptUtils.decrypt(new byte[]{}, 3).equals(eventName)) {
                finalProperties.putAll(ConfigStore.getInstance().buildStatParams(eventName, 0));
            }
            addCommonParams(eventName, finalProperties);
            if (eventListener != null && monitorEvents.contains(eventName)) {
                HashMap<String, String> values = new HashMap<>();
                for (Map.Entry<String, Object> entry : finalProperties.entrySet()) {
                    // String.valueOf turns null values into the text null for the listener.
                    values.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                eventListener.onEvent(eventName, values);
            }
            RecordCache.getInstance().onEvent(eventName, finalProperties);
            if (!dispatchEvent(eventName, finalProperties)) {
                // Events that are not sent directly are turned into JSON and stored as a record.
                String eventData = new JSONObject(finalProperties).toString();
                ReportUploader.getInstance().insertRecord(eventName, eventData);
            }
            // Once 30 or more records are stored, an upload is started from this call.
            if (ReportUploader.getInstance().getRecordCount() >= 30) {
                ReportUploader.getInstance().uploadPending();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void saveExtras(String eventName, HashMap<String, String> segmentation) {
        ConfigStore.getInstance().reportEvent(eventName, segmentation);
    }

    public String getDailyStatus() {
        long last = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 40), 0);
        // One day is 24*60*60*1000 = 86400000 ms. With a stored value of 0, any current time past
        // that picks the first string.
        boolean isOverDay = TimeSync.getInstance().getCurrentDate().getTime() - last >= 24 * 60 * 60 * 1000;
        return isOverDay ? HexDecryptUtils.decrypt(new byte[]{}, 66) : Base64DecryptUtils.decrypt(new byte[]{}, 147);
    }

    public void setMonitorEvents(ArrayList<String> events) {
        monitorEvents = events;
    }

    public void setEventListener(UsageStats.StatsCallback listener) {
        eventListener = listener;
    }

    public void stopScheduler() {
        ReportScheduler.getInstance().stopTimer();
    }
}
