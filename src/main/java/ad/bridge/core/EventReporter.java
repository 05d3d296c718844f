/*
 * Turns ad events into analytics reports, sending milestone and anomaly events through sendEvent
 * to both StatsReporter and Umeng. recordEvent is the main entry point. It raises the total and
 * match counters, keeps up to nine timestamps to spot bursts, and calls reportState for
 * milestones. It then marks a 16-slot ring for allowed names. recordSlot marks the same ring with
 * another value and takes back misses. trackRate counts allowed events in a separate time window.
 * Only the ring updates are locked, on slots.
 */
package ad.bridge.core;

import android.text.TextUtils;

import app.analytics.umeng.UmengEventReporter;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;

import core.singleton.Singleton;
import app.util.LogUtils;
import app.sdk.init.StatsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告事件统计上报工具类。
 * <p>
 * 采用单例模式，提供事件的记录、计数和上报功能：
 * <ul>
 *   <li>基于环形缓冲区的事件状态记录</li>
 *   <li>时间窗口内的事件计数</li>
 * </ul>
 * </p>
 */
public class EventReporter extends Singleton {

    public int eventCount;
    public int matchCount;

    /**
     * Markers: 0 means unset, 2 is written by recordEvent and 1 is written by recordSlot.
     */
    public final int[] slots = new int[16];
    /**
     * Grows without wrapping until an overflow reset; slots are always indexed with ringHead % 16.
     */
    public int ringHead;
    /**
     * Raised by recordEvent when the checked slot is not 2 and lowered by recordSlot when it is 2,
     * so it can drop below zero; reaching 6 triggers reportOverflow.
     */
    public int missCount;

    public int windowCount;
    public long windowStart;

    public ArrayList<Long> timestamps = new ArrayList<>();

    /**
     * Created eagerly and returned by getReporter, apart from the Singleton base's getInstance.
     */
    public static final EventReporter instance = new EventReporter();

    public static EventReporter getReporter() {
        return instance;
    }

    /**
     * The cases match exact values. recordEvent raises each counter by one before every call, and
     * this class never resets them, so each milestone event is sent once.
     */
    public void reportState() {
        String event;
        switch (eventCount) {
            case 20:
                event = Base64DecryptUtils.decrypt(new byte[]{}, 198);
                sendSimple(event);
                break;
            case 30:
                event = HexDecryptUtils.decrypt(new byte[]{}, 3);
                sendSimple(event);
                break;
            case 40:
                event = Base64DecryptUtils.decrypt(new byte[]{}, 173);
                sendSimple(event);
                break;
            case 50:
                event = Base64DecryptUtils.decrypt(new byte[]{}, 141);
                sendSimple(event);
                break;
        }
        switch (matchCount) {
            case 30:
                event = HexDecryptUtils.decrypt(new byte[]{}, 12);
                sendSimple(event);
                break;
            case 20:
                event = Base64DecryptUtils.decrypt(new byte[]{}, 80);
                sendSimple(event);
                break;
            case 10:
                event = HexDecryptUtils.decrypt(new byte[]{}, 241);
                sendSimple(event);
                break;
        }
    }

    /**
     * Null or empty names are rejected. Otherwise the name is lower-cased and rejected if it
     * contains any of three substrings, so the match ignores case.
     */
    public final boolean isAllowed(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String lowerCase = name.toLowerCase();
        return !(lowerCase.contains(Base64DecryptUtils.decrypt(new byte[]{}, 235)) ||
                lowerCase.contains(HexDecryptUtils.decrypt(new byte[]{}, 21)) ||
                lowerCase.contains(Base64DecryptUtils.decrypt(new byte[]{}, 28)));
    }

    public final void reportOverflow() {
        String event = Base64DecryptUtils.decrypt(new byte[]{}, 171);
        sendSimple(event);
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 224));
    }

    /**
     * StatsReporter gets the map, or only the name when the map is null. Umeng gets a copied map,
     * which is empty for null. Any exception from the Umeng step is swallowed, so this method does
     * not throw it to the caller.
     */
    public void sendEvent(String name, Map<String, String> map) {
        if (map != null) {
            StatsReporter.reportEvent(name, map);
        } else {
            StatsReporter.reportSimpleEvent(name);
        }
        try {
            Map<String, Object> objMap = new HashMap<>();
            if (map != null) {
                objMap.putAll(map);
            }
            UmengEventReporter.onEventWithParams(name, objMap);
        } catch (Exception e) {
        }
    }

    public void sendWithParams(Map<String, String> map) {
        sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 210), map);
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 254));
    }

    public void recordEvent(String event) {
        eventCount++;
        // event must be non-null, because equals is called on it before isAllowed's empty check.
        if (event.equals(HexDecryptUtils.decrypt(new byte[]{}, 42))) {
            matchCount++;
        }

        // The list never holds more than nine entries. Example: nine calls fill it. On the tenth,
        // if at most 180 units have passed since the oldest entry, the list is cleared and a burst
        // event is sent. Otherwise the oldest entry is dropped and the current time is appended.
        if (timestamps.size() >= 9) {
            if (timestamps.size() == 9) {
                if (DeviceInfo.getElapsedRealtime() - timestamps.get(0) > 180) {
                    timestamps.remove(0);
                    timestamps.add(DeviceInfo.getElapsedRealtime());
                } else {
                    timestamps.clear();
                    sendSimple(Base64DecryptUtils.decrypt(new byte[]{}, 88));
                }
            }
        } else {
            timestamps.add(DeviceInfo.getElapsedRealtime());
        }

        reportState();

        if (isAllowed(event)) {
            Object obj = slots;
            synchronized (obj) {
                String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 165);
                LogUtils.logTrace(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 22) + ringHead + HexDecryptUtils.decrypt(new byte[]{}, 115) + missCount);
                // The checked slot is 0 until ringHead reaches 16, then the slot after the one
                // being written. Example: ringHead 20 checks slot 5 and writes slot 4.
                int nextSlot = ringHead < 16 ? 0 : (ringHead + 1) % 16;
                if (slots[nextSlot] != 2) {
                    missCount++;
                }
                slots[ringHead % 16] = 2;
                ringHead++;
                String TAG2 = HexDecryptUtils.decrypt(new byte[]{}, 129);
                LogUtils.logTrace(TAG2, HexDecryptUtils.decrypt(new byte[]{}, 165) + ringHead + HexDecryptUtils.decrypt(new byte[]{}, 144) + missCount);
                // Head, misses and all 16 slots are reset together, so the next cycle starts from
                // an unset ring.
                if (missCount >= 6) {
                    reportOverflow();
                    ringHead = 0;
                    missCount = 0;
                    System.arraycopy(new int[16], 0, slots, 0, 16);
                }
            }
        }
    }

    public void trackRate(String event) {
        if (isAllowed(event)) {
            String TAG = HexDecryptUtils.decrypt(new byte[]{}, 121) + windowCount + HexDecryptUtils.decrypt(new byte[]{}, 90) + windowStart;
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 113), TAG);
            long now = DeviceInfo.getElapsedRealtime();
            // A negative difference means the clock value is below windowStart, and that also
            // starts a new window.
            if (now - windowStart > 60 * 1000 || now - windowStart < 0) {
                windowStart = DeviceInfo.getElapsedRealtime();
                windowCount = 0;
            }
            // Example: within one window, the 101st allowed event is reported through resetWindow,
            // and a fresh window starts with count 0.
            if (++windowCount > 100) {
                windowStart = DeviceInfo.getElapsedRealtime();
                windowCount = 0;
                resetWindow();
            }
        }
    }

    public void sendSimple(String event) {
        sendEvent(event, null);
    }

    public final void resetWindow() {
        String event = Base64DecryptUtils.decrypt(new byte[]{}, 98);
        sendSimple(event);
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 42));
    }

    /**
     * Uses the same lock and slot choice as recordEvent but writes 1 and only lowers missCount, so
     * it never triggers the overflow reset.
     */
    public void recordSlot(String event) {
        if (isAllowed(event)) {
            Object obj = slots;
            synchronized (obj) {
                String TAG = HexDecryptUtils.decrypt(new byte[]{}, 119);
                LogUtils.logTrace(TAG, HexDecryptUtils.decrypt((new byte[]{-27, -118, -28, -115, -7, -106, -28, -73, -33, -80, -57, -25, -57, -25, -124, -24, -127, -30, -119, -56, -90, -62, -111, -7, -106, -31, -94, -51, -72, -42, -94, -47, -15, -52, -20}), 136) + ringHead + HexDecryptUtils.decrypt(new byte[]{}, 188) + missCount);
                int nextSlot = ringHead < 16 ? 0 : (ringHead + 1) % 16;
                if (slots[nextSlot] == 2) {
                    missCount--;
                }
                slots[ringHead % 16] = 1;
                ringHead++;
            }
        }
    }
}
