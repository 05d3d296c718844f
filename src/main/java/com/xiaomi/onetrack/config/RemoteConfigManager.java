/*
 * Fetches remote configuration for string keys over HTTP, caches the results as records in
 * ConfigManager, and dispatches work from a main-thread Handler. fetchConfig and fetchConfigs
 * reach doFetch, which allows only one request at a time through isSyncing. doFetch sends device
 * and app headers plus a JSON body and passes the reply to handleResponse. handleResponse records
 * a dedup deadline per key and hands the config array to processConfigs. processConfigs picks a
 * save path per item by version and type, and also writes placeholder records for requested keys
 * the server did not return. Every saved record gets one shared expiry time, set between 24 and 48
 * hours ahead.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.data.AppContext;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.maintenance.worker.BackgroundExecutor;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.KeyManager;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remote config manager. Handles fetch, local cache and message queue.
 */
public class RemoteConfigManager {
    /**
     * These key strings are decrypted from byte arrays when the class initialises; the public ones
     * can be read from outside this class.
     */
    private static final String PREF_FILE_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 139);
    public static final String KEY_APP_ID = HexDecryptUtils.decrypt(new byte[]{}, 151);
    public static final String KEY_CONFIG_URL = HexDecryptUtils.decrypt(new byte[]{}, 139);
    public static final String KEY_EVENT = Base64DecryptUtils.decrypt(new byte[]{}, 229);
    public static final String KEY_SWITCH = HexDecryptUtils.decrypt(new byte[]{}, 206);
    public static final String KEY_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 72);
    public static final String KEY_RULES = Base64DecryptUtils.decrypt(new byte[]{}, 137);
    public static final String KEY_SAMPLE = HexDecryptUtils.decrypt(new byte[]{}, 148);
    private static final String KEY_PARAMS = Base64DecryptUtils.decrypt(new byte[]{}, 53);
    private static final String KEY_FILTER = HexDecryptUtils.decrypt(new byte[]{}, 145);
    private static final String KEY_CONDITION = HexDecryptUtils.decrypt(new byte[]{}, 63);
    public static final String KEY_STATUS = HexDecryptUtils.decrypt(new byte[]{}, 36);
    private static final String KEY_OPERATOR = Base64DecryptUtils.decrypt(new byte[]{}, 107);
    private static final String KEY_DEFAULT = Base64DecryptUtils.decrypt(new byte[]{}, 241);
    private static final String KEY_TIMESTAMP = Base64DecryptUtils.decrypt(new byte[]{}, 37);
    private static final String KEY_EXPIRE = Base64DecryptUtils.decrypt(new byte[]{}, 248);
    /**
     * Values matched against the type field of a config item in saveConfigItem; a missing field
     * reads as 0, which is TYPE_NORMAL.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FORCE = 1;
    private static final int TYPE_DELETE = 2;
    /**
     * Used both as the default weight and as its upper bound in parseWeight, and as the weight of
     * placeholder records in saveItems.
     */
    private static final int MAX_WEIGHT = 100;
    /**
     * Used as the Message.what value that ConfigHandler acts on.
     */
    private static final int DEFAULT_STATUS = 0;
    /**
     * Two days, 172,800,000 ms. A cached expiry further ahead than this counts as stale, and this
     * bound is never below the 24 to 48 hour expiry that processConfigs assigns.
     */
    private static final long CONFIG_TTL_MS = 2 * 24 * 60 * 60 * 1000L;
    /**
     * Guards doFetch so that only one request runs at a time; a call made while a fetch is running
     * returns without fetching, so its keys are dropped rather than queued.
     */
    private static AtomicBoolean isSyncing = new AtomicBoolean(false);
    /**
     * Maps each key to a deadline (the time of the successful response plus DEDUP_WINDOW_MS), not
     * to the time of the request.
     */
    private static ConcurrentHashMap<String, Long> lastRequestTimes = new ConcurrentHashMap<>();
    /**
     * Thirty minutes, 1,800,000 ms.
     */
    private static final long DEDUP_WINDOW_MS = 30 * 60 * 1000L;
    /**
     * Bound to the main looper, so handleMessage runs on the main thread and pushes its real work
     * onto BackgroundExecutor.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    /**
     * Shared concurrent map that this class only hands out through getSwitchMap.
     */
    private static ConcurrentHashMap<String, Boolean> switchMap = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, Boolean> getSwitchMap() {
        return switchMap;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /** Returns true if no request for the key was made within the dedup window. */
    public static boolean needsRefresh(String key) {
        // The window starts only after a response with result code 0, because markRequested is
        // called only from there; failed or empty responses leave a key refreshable.
        return isWindowExpired(key);
    }

    /** True if the cached config is missing or expired; false when offline or still valid. */
    private static boolean isCacheStale(String key) {
        // Offline counts as not stale, so fetchConfig skips the request instead of attempting one
        // without a network.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 234));
            return false;
        }
        StoredRecord record = ConfigManager.getInstance().getEntry(key);
        if (record == null) {
            return true;
        }
        // The record's timestamp holds an expiry time, not a save time. A timestamp in the past is
        // stale, and so is one more than CONFIG_TTL_MS ahead, which catches a clock moved
        // backwards.
        long expireTime = record.timestamp;
        return expireTime < System.currentTimeMillis() || expireTime - System.currentTimeMillis() > CONFIG_TTL_MS;
    }

    private static boolean isWindowExpired(String key) {
        Long lastTime = lastRequestTimes.get(key);
        // Stale when there is no deadline, when the deadline has passed, or when it lies more than
        // the window ahead (for example after the device clock is set back). Example: a deadline
        // 10 minutes ahead returns false.
        return lastTime == null || lastTime - System.currentTimeMillis() < 0 || lastTime - System.currentTimeMillis() > DEDUP_WINDOW_MS;
    }

    /** Fetches config for given keys (batch request). */
    public static void fetchConfigs(List list) {
        // Unlike fetchConfig, this does no staleness check. The raw list goes straight to doFetch,
        // and removeStaleItems may later remove entries from this same list.
        doFetch(list);
    }

    /** Fetches config for single key if cache is stale. */
    public static void fetchConfig(String key) {
        // A missing record, or one outside its valid expiry, triggers a one-key request; otherwise
        // only a debug line is logged.
        if (isCacheStale(key)) {
            ArrayList<String> keys = new ArrayList<>();
            keys.add(key);
            doFetch(keys);
        } else {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 179));
        }
    }

    /** Builds the JSON array sent to the server, one entry per key. */
    private static String buildRequestBody(List<String> list) {
        JSONArray requestArray = new JSONArray();
        try {
            // Each entry pairs the key with ConfigManager's extra value for it. An exception stops
            // the loop, so the body holds only the entries built so far, and an empty list yields
            // "[]".
            for (int i = 0; i < list.size(); i++) {
                JSONObject itemObj = new JSONObject();
                String key = list.get(i);
                itemObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 55), key);
                itemObj.put(HexDecryptUtils.decrypt(new byte[]{}, 54), ConfigManager.getInstance().getExtra(key));
                requestArray.put(itemObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestArray.toString();
    }

    public static void postResponse(String key) {
        // Hands the key to FetchConfigRunnable on the background executor, so the caller's thread
        // does not wait.
        BackgroundExecutor.execute(new FetchConfigRunnable(key));
    }

    /** Parses the server response and stores the returned configs. */
    public static void handleResponse(String responseStr, List<String> requestedKeys) {
        if (TextUtils.isEmpty(responseStr)) {
            return;
        }
        try {
            JSONObject responseObj = new JSONObject(responseStr);
            int resultCode = responseObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 41));
            // A nonzero result code leaves lastRequestTimes and the cache untouched. Parse errors
            // are caught below and only logged.
            if (resultCode == 0) {
                // Deadlines are recorded before the configs are processed, so a failure during
                // processing still suppresses requests for these keys for 30 minutes.
                markRequested(requestedKeys);
                JSONObject dataObj = responseObj.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 191));
                JSONArray configArray = dataObj.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 25));
                processConfigs(configArray, requestedKeys);
            }
        } catch (Exception e) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 77) + e.toString());
        }
    }

    private static void markRequested(List<String> keys) {
        if (keys == null || keys.size() == 0) {
            return;
        }
        for (int i = 0; i < keys.size(); i++) {
            lastRequestTimes.put(keys.get(i), System.currentTimeMillis() + DEDUP_WINDOW_MS);
        }
    }

    private static void doFetch(List<String> list) {
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 240), Base64DecryptUtils.decrypt(new byte[]{}, 40) + list.toString());
        if (CommonUtil.isDisabled(Base64DecryptUtils.decrypt(new byte[]{}, 65))) {
            return;
        }
        // The flag is reset in finally, so an exception from headers, network or parsing cannot
        // leave fetching blocked for good.
        if (isSyncing.compareAndSet(false, true)) {
            Map<String, String> headers = new HashMap<>();
            try {
                Context ctx = AppContext.getContext();
                headers.put(HexDecryptUtils.decrypt(new byte[]{}, 210), OaidProvider.getInstance().getOaid(ctx));
                headers.put(HexDecryptUtils.decrypt(new byte[]{}, 32), CommonUtil.getDeviceModel());
                headers.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), CommonUtil.getOsVersion());
                headers.put(Base64DecryptUtils.decrypt(new byte[]{}, 187), CommonUtil.isInternational() ? Base64DecryptUtils.decrypt(new byte[]{}, 198) : HexDecryptUtils.decrypt(new byte[]{}, 248));
                headers.put(Base64DecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 191));
                headers.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), AppContext.getAppId());
                headers.put(HexDecryptUtils.decrypt(new byte[]{}, 2), CommonUtil.getAppVersion());
                headers.put(HexDecryptUtils.decrypt(new byte[]{}, 14), DeviceUtil.getHookedDeviceId());
                headers.put(Base64DecryptUtils.decrypt(new byte[]{}, 93), CommonUtil.getRegion());
                // The JSON request body is carried in the headers map alongside the device and app
                // fields.
                headers.put(HexDecryptUtils.decrypt(new byte[]{}, 145), buildRequestBody(list));
                headers.put(HexDecryptUtils.decrypt(new byte[]{}, 35), AppContext.getChannel());
                headers.put(HexDecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 18));
                headers.put(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 142));
                String url = KeyManager.getInstance().getConfigUrl();
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 170) + url);
                String responseStr = HttpHelper.post(url, headers, true);
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 26) + responseStr);
                // Response handling runs inside the guarded section, so isSyncing stays set until
                // the configs are stored.
                handleResponse(responseStr, list);
            } catch (Exception e) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 142) + e.getMessage());
            } finally {
                isSyncing.set(false);
            }
        }
    }

    private static void processConfigs(JSONArray configArray, List<String> requestedKeys) throws JSONException {
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 202));
        Random rm = new Random();
        // One expiry time for the whole batch: now plus one day plus a random offset below one
        // day. Example: if nextInt returns 3,600,000, expiry is now plus 25 hours. The most it can
        // reach is now plus 2 days minus 1 ms, which is within CONFIG_TTL_MS.
        long expireTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000L + rm.nextInt(24 * 60 * 60 * 1000);
        if (configArray != null && configArray.length() > 0) {
            List<String> fetchedKeys = new ArrayList<>();
            for (int i = 0; i < configArray.length(); i++) {
                JSONObject configObj = configArray.optJSONObject(i);
                // A non-object entry leaves the key empty, so it is skipped; saveConfigItem
                // therefore only ever receives a non-null object.
                String key = "";
                if (configObj != null) {
                    key = configObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 117));
                }
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 41) + key);
                if (!TextUtils.isEmpty(key)) {
                    fetchedKeys.add(key);
                    saveConfigItem(key, configObj, expireTime);
                }
            }
            // Requested keys missing from the reply get placeholder records next, so they too wait
            // until the new expiry.
            removeStaleItems(requestedKeys, expireTime, fetchedKeys);
        } else {
            // An empty or missing array writes placeholders for all requested keys, which stops
            // fetchConfig from asking again until they expire.
            saveItems(requestedKeys, expireTime);
        }
    }

    private static void saveConfigItem(String key, JSONObject obj, long expireTime) throws JSONException {
        int newVersion = obj == null ? 0 : obj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 175));
        int currentVersion = ConfigManager.getInstance().getVersion(key);
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 120) + currentVersion + Base64DecryptUtils.decrypt(new byte[]{}, 9) + newVersion);
        // A stored version above zero that is equal to or newer than the incoming one only
        // refreshes the expiry through saveDefaultRule. Example: stored 3, incoming 3 takes this
        // path, while stored 0 always goes on to the type check.
        if (currentVersion > 0 && newVersion <= currentVersion) {
            saveDefaultRule(obj, expireTime);
            return;
        }
        int type = obj != null ? obj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 157)) : -1;
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 81) + type);
        // Normal and force types share one path, and a delete type merges rule arrays; any other
        // type value is only logged and nothing is stored.
        if (type == TYPE_NORMAL || type == TYPE_FORCE) {
            saveRule(obj, expireTime, newVersion);
        } else if (type == TYPE_DELETE) {
            saveSingleRule(obj, expireTime);
        } else {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 183));
        }
    }

    private static void saveSingleRule(JSONObject obj, long expireTime) {
        ArrayList<StoredRecord> records = new ArrayList<>();
        // Saving happens only when obj has the required field; otherwise a debug line is logged
        // and no record is written.
        if (obj != null && obj.has(Base64DecryptUtils.decrypt(new byte[]{}, 83))) {
            StoredRecord item = new StoredRecord();
            item.data = obj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 20));
            item.key = obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 144));
            item.count = parseWeight(obj);
            item.timestamp = expireTime;
            // mergeRuleArrays returns null if it throws, in which case the record is stored with
            // null extras.
            JSONObject mergedObj = mergeRuleArrays(item.key, obj);
            item.extras = mergedObj;
            records.add(item);
        } else {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 124));
        }
        if (!records.isEmpty()) {
            ConfigManager.getInstance().saveAll(records);
        } else {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 251));
        }
    }

    /**
     * Writes a record holding only the key and the new expiry. Its data, count and extras are left
     * at StoredRecord's defaults, and how saveAll treats them is up to ConfigManager.
     */
    private static void saveDefaultRule(JSONObject obj, long expireTime) {
        ArrayList<StoredRecord> records = new ArrayList<>();
        if (obj != null) {
            StoredRecord item = new StoredRecord();
            item.key = obj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 21));
            item.timestamp = expireTime;
            records.add(item);
        }
        if (!records.isEmpty()) {
            ConfigManager.getInstance().saveAll(records);
        } else {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 166));
        }
    }

    /** Saves a full config rule; if the new rule lacks the array, the stored one is carried over. */
    private static void saveRule(JSONObject obj, long expireTime, int version) throws JSONException {
        ArrayList<StoredRecord> records = new ArrayList<>();
        if (obj != null) {
            StoredRecord rec = new StoredRecord();
            rec.data = obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 74));
            rec.key = obj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 139));
            rec.count = parseWeight(obj);
            rec.timestamp = expireTime;
            // When obj lacks this field, the stored record's extras array, if present, is copied
            // into obj before obj becomes the record's extras; otherwise obj is stored unchanged.
            if (!obj.has(Base64DecryptUtils.decrypt(new byte[]{}, 1))) {
                StoredRecord existingRecord = ConfigManager.getInstance().getEntry(rec.key);
                if (existingRecord == null) {
                    rec.extras = obj;
                } else {
                    JSONObject existingRule = existingRecord.extras;
                    if (existingRule != null && existingRule.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 26)) != null) {
                        JSONArray oldRules = existingRecord.extras.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 82));
                        // This puts a value into the incoming JSONObject itself, so the caller's
                        // config object changes as well.
                        obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 178), oldRules);
                        rec.extras = obj;
                    } else {
                        rec.extras = obj;
                    }
                }
            } else {
                rec.extras = obj;
            }
            records.add(rec);
        }
        if (!records.isEmpty()) {
            ConfigManager.getInstance().saveAll(records);
        } else {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 17));
        }
    }

    private static int parseWeight(JSONObject obj) {
        int weight = MAX_WEIGHT;
        try {
            weight = obj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 81), MAX_WEIGHT);
            // Out-of-range values fall back to the maximum instead of being clamped to the nearer
            // bound. Example: -5 gives 100, 150 gives 100, 40 stays 40.
            if (weight < 0 || weight > MAX_WEIGHT) {
                weight = MAX_WEIGHT;
            }
        } catch (Exception e) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 97) + e.getMessage());
        }
        return weight;
    }

    private static JSONObject mergeRuleArrays(String newKey, JSONObject newObj) {
        // newObj is changed in place and returned, so the caller's object also receives the merged
        // array.
        JSONObject result = newObj;
        try {
            StoredRecord oldRecord = ConfigManager.getInstance().getEntry(newKey);
            JSONArray oldArray = oldRecord != null && oldRecord.extras != null ? oldRecord.extras.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 66)) : null;
            JSONArray newArray = result.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 33));
            // The stored record's array is passed in, so mergeArrays edits that stored JSONArray
            // object directly.
            JSONArray merged = mergeArrays(oldArray, newArray);
            result.put(Base64DecryptUtils.decrypt(new byte[]{}, 172), merged);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 26) + e.toString());
            return null;
        }
        return result;
    }

    private static JSONArray mergeArrays(JSONArray oldArray, JSONArray newArray) {
        // result starts as the old array itself, not a copy, so removals and appends change the
        // old array in place; a new array is created only when there was no old one.
        JSONArray result = oldArray;
        try {
            for (int i = 0; newArray != null && i < newArray.length(); i++) {
                JSONObject newObj = newArray.optJSONObject(i);
                String newArg = newObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 29));
                // Only the first old entry whose match field equals the new entry's is removed,
                // because the loop breaks after one removal.
                for (int j = 0; result != null && j < result.length(); j++) {
                    if (TextUtils.equals(newArg, result.optJSONObject(j).optString(Base64DecryptUtils.decrypt(new byte[]{}, 92)))) {
                        result.remove(j);
                        break;
                    }
                }
                // The new entry is appended when it lacks one marker field, or when it has another
                // field whose value differs from a fixed string. Otherwise the matching old entry
                // is simply dropped. Example: old [A, B] and new [A'] matched to A gives [B, A']
                // when it can be added, and [B] when it cannot.
                boolean canAdd = !newObj.has(HexDecryptUtils.decrypt(new byte[]{}, 182));
                if (newObj.has(Base64DecryptUtils.decrypt(new byte[]{}, 30)) && !TextUtils.equals(newObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 165)), HexDecryptUtils.decrypt(new byte[]{}, 201))) {
                    canAdd = true;
                }
                if (canAdd) {
                    if (result == null) {
                        result = new JSONArray();
                    }
                    result.put(newObj);
                }
            }
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 163) + e.toString());
        }
        return result;
    }

    private static void removeStaleItems(List<String> keys, long cacheTime, List<String> keepList) {
        try {
            // Only the sizes are compared. When they differ, the fetched keys are removed from the
            // caller's list and the rest get placeholders. Example: requested [a, b, c] and
            // fetched [a] leave [b, c] saved with the batch expiry.
            if (keys.size() != keepList.size()) {
                keys.removeAll(keepList);
                saveItems(keys, cacheTime);
            }
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 221) + e.toString());
        }
    }

    /**
     * Writes one placeholder per key with full weight and the given expiry and no data. With an
     * empty list, saveAll still receives an empty batch.
     */
    private static void saveItems(List<String> keys, long cacheTime) {
        try {
            ArrayList<StoredRecord> records = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                StoredRecord item = new StoredRecord();
                item.key = keys.get(i);
                item.count = MAX_WEIGHT;
                item.timestamp = cacheTime;
                records.add(item);
            }
            ConfigManager.getInstance().saveAll(records);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 89), HexDecryptUtils.decrypt(new byte[]{}, 120) + e.toString());
        }
    }

    public static void postObject(JSONObject switchObj) {
        // Runs DelayedSendTask with the given object on the background executor.
        BackgroundExecutor.execute(new DelayedSendTask(switchObj));
    }

    public static class ConfigHandler extends Handler {
        /**
         * Private, so the only instance is the static handler created on the main looper above.
         */
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 188) + msg.what);
            switch (msg.what) {
                case DEFAULT_STATUS:
                    if (msg.obj != null) {
                        try {
                            // A non-String obj throws ClassCastException, which is caught and
                            // logged below, and no work is dispatched.
                            String key = (String) msg.obj;
                            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 78) + key);
                            // The key and this handler are passed to MessageRunnable, so the main
                            // thread is not blocked by the work.
                            BackgroundExecutor.execute(new MessageRunnable(this, key));
                        } catch (Exception e) {
                            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 5) + e.getMessage());
                        }
                        break;
                    } else {
                        // A null obj is logged, then falls through to the empty default case, so
                        // nothing is dispatched. Any other what value only produces the debug log
                        // above.
                        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 204));
                    }
                default:
            }
        }
    }
}
