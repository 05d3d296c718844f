/*
 * Static helpers that send analytics events to EventTracker. Key-value and simple events pass
 * through reportEvent into reportEventWithParams, which copies the params, logs and tracks.
 * setLevel reports a progress level only when it rises above maxLevel; it stamps startTime on the
 * first rise and attaches a rounded elapsed time. fetchConfig requests a URL on a pool thread and
 * passes the body, or an empty string, to a callback. maxLevel and startTime are public static
 * mutable state shared with any caller.
 */
package app.sdk.init;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tracker.EventTracker;

import app.config.ThreadPoolManager;
import app.util.LaunchTimeRecorder;
import app.util.LogUtils;
import app.util.MmkvStore;
import net.jalvovia.HttpFacade;
import net.jalvovia.HttpResponse;

import java.util.HashMap;
import java.util.Map;

public final class StatsReporter {

    /**
     * Invoked by fetchConfig on the thread that runs its submitted task, not on the caller's
     * thread.
     */
    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Highest level setLevel has accepted so far; it starts at -1, so any level from 0 upward is
     * accepted on the first call.
     */
    public static int maxLevel = -1;
    /**
     * Zero means not yet stamped; setLevel sets it once, on its first accepted level, and nothing
     * in this class resets it.
     */
    public static long startTime = 0L;

    /**
     * 上报单个键值对事件。
     *
     * @param event  事件名称
     * @param key    事件值
     */
    public static void reportKeyValue(String event, String key) {
        // Single-entry map whose key is the event name and whose value is key.
        ArrayMap<String, String> map = new ArrayMap<>(1);
        String itemid = key;
        map.put(event, itemid);
        reportEvent(event, map);
    }

    /**
     * 上报日志事件。
     *
     * @param event  事件名称
     * @param params 参数 map
     */
    public static void reportEventWithParams(final String event,
                                             final Map<String, String> params,
                                             boolean isDebug) {
        // Copies params into a fresh HashMap, so the tracker always gets a non-null HashMap, even
        // when params is null or another Map type such as ArrayMap.
        HashMap<String, String> hashMap = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                hashMap.put(key, params.get(key));
            }
        }
        // The debug log line is a fixed prefix followed by the event name.
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 21) + event;
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 98), message);
        EventTracker.trackEvent(event, hashMap);
    }

    /**
     * Ignores any level not above maxLevel, so levels only climb and each one is reported at most
     * once; for example, calls with 1, 3, 2 report 1 and 3 and drop 2.
     */
    public static void setLevel(int level) {
        String event;

        if (level <= maxLevel) {
            return;
        }

        // maxLevel is raised before the event lookup, so an unmapped level such as 5 still blocks
        // every later level up to 5, even though it reports nothing itself.
        maxLevel = level;

        // The first accepted level stamps the clock, even one mapped to no event, so later levels
        // measure their elapsed time from that call.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        // Only levels 1 to 3 map to an event name; any other level leaves the name empty, and
        // nothing is reported.
        switch (maxLevel) {
            case 3:
                event = Base64DecryptUtils.decrypt(new byte[]{}, 64);
                break;
            case 2:
                event = HexDecryptUtils.decrypt(new byte[]{}, 65);
                break;
            case 1:
                event = Base64DecryptUtils.decrypt(new byte[]{}, 83);
                break;
            default:
                event = "";
                break;
        }

        if (event.length() > 0) {
            ArrayMap<String, String> map = new ArrayMap<>(1);
            // Attaches the device's primary CPU ABI string from Build.CPU_ABI.
            String abi = Build.CPU_ABI;
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 12), abi);

            // 耗时按 100ms 取整，超过 600000ms 记为 600000，负值记为 -1
            final long currentTime = System.currentTimeMillis() - startTime;
            long delta = currentTime;
            if (currentTime > 600000L) {
                delta = 600000L;
            } else if (currentTime < 0L) {
                // A negative difference arises only if the wall clock has moved back since
                // startTime was stamped.
                delta = -1L;
            } else {
                // Integer division truncates, so 12345 ms becomes 123 * 100 = 12300, and 99 ms
                // becomes 0.
                delta = currentTime / 100L * 100L;
            }
            // Stored as a decimal string because the params map holds only strings.
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 178), delta + "");

            // One particular level event also sends a separate extra event with the same map, and
            // that extra event goes out before the level event itself.
            if (event.equals(HexDecryptUtils.decrypt(new byte[]{}, 195))) {
                reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 153), map);
            }

            // The level event is sent before the launch-time check below, so it goes out whether
            // or not that check passes.
            reportEvent(event, map);

            // Extra launch-time report, guarded by an int read through MmkvStore that must be 0;
            // the guard is checked only after the level event has been sent.
            if (TextUtils.equals(event, HexDecryptUtils.decrypt(new byte[]{}, 79))
                    && MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 19), 0) == 0) {
                // This elapsed time comes from LaunchTimeRecorder, not from startTime, and it is
                // sent neither rounded nor capped.
                long launchTime = LaunchTimeRecorder.getRecorder().getElapsedMillis();
                HashMap<String, String> h = new HashMap<>();
                String launchStr = "" + launchTime;
                h.put(Base64DecryptUtils.decrypt(new byte[]{}, 201), launchStr);
                // Writes 1 through MmkvStore before the launch-time report is sent.
                MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 71), 1);
                String nextEvent = HexDecryptUtils.decrypt(new byte[]{}, 42);
                reportEvent(nextEvent, h);
            }
        }
    }

    /**
     * 上报日志事件。
     *
     * @param event  事件名称
     * @param params 参数 map
     */
    public static void reportEvent(final String event, final Map<String, String> params) {
        // Fixes isDebug to false; every convenience reporter in this class passes through here.
        reportEventWithParams(event, params, false);
    }

    /**
     * Returns 0 until setLevel has accepted a level.
     */
    public static long getStartTime() {
        return startTime;
    }

    /**
     * 上报简单事件。
     *
     * @param event 事件名称
     */
    public static void reportSimpleEvent(String event) {
        // Uses the event name as both map key and value, so reportSimpleEvent("x") tracks x with
        // {x=x}.
        reportKeyValue(event, event);
    }

    /**
     * 在后台请求 url，并把结果交给回调；失败时回调空字符串。
     *
     * @param url     url 地址
     * @param callback 回调
     */
    public static void fetchConfig(final String url, final ResultCallback callback) {
        // Logs the URL on the caller's thread before any work is queued.
        String str = Base64DecryptUtils.decrypt(new byte[]{}, 162) + url;
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 99), str);
        // The request runs on ThreadPoolManager's executor, so this method returns at once and the
        // callback fires later.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpFacade facade = new HttpFacade();
                HttpResponse response = facade.requestString(url, "");
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // leads to an empty-string result.
                if (response.getStatusCode() == 200) {
                    String s = Base64DecryptUtils.decrypt(new byte[]{}, 22) + response.getBodyString();
                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 47), s);
                    // A null callback is allowed: the request still runs and its result is only
                    // logged.
                    if (callback != null) {
                        callback.onResult(response.getBodyString());
                    }
                } else {
                    // Failure delivers "" rather than null, so a successful response with an empty
                    // body looks the same to the callback.
                    if (callback != null) {
                        callback.onResult("");
                    }
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 122));
                }
            }
        });
    }
}
