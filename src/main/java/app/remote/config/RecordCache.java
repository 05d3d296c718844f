/*
 * Keeps identity values and a JSON array of experiment records in static fields, mirrors each
 * change into MmkvStore, and attaches them to an error report. onEvent routes incoming event maps
 * to saveRecordFromMap, which updates the ids and inserts or updates experiment records before
 * persisting them. loadFromPrefs restores the same state from storage, so it should run before
 * upload if earlier values are wanted. upload prunes expired records once per process and merges
 * in ConfigStore's session map before passing everything to EventTracker.
 */
package app.remote.config;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.MmkvStore;
import app.util.LogUtils;
import app.util.TimeSync;
import app.config.ConfigStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and shared by every caller; the singleton from getInstance only exposes the
 * instance methods over that shared state.
 */
public class RecordCache {
    public static RecordCache instance = null;
    /**
     * Null until loadFromPrefs parses a stored array or saveRecordFromMap first needs to append to
     * it.
     */
    public static JSONArray records;
    public static String sessionId = "";
    public static String deviceId = "";
    public static String userId = "";
    public static String channelId = "";
    /**
     * Static and never reset here, so pruning runs at most once per process.
     */
    public static boolean cleanedUp;

    /**
     * 删除记录中过期的元素

     */
    public static void removeExpiredRecords() {
        // While the synced clock reads zero, this returns before setting cleanedUp, so a later
        // call can still prune once real time is known.
        if (TimeSync.getInstance().getCurrentDate().getTime() == 0) {

            return;
        }
        if (cleanedUp) {
            return;
        }

        // Set before the loop, so a failure on one element does not cause the whole pass to run
        // again on a later upload.
        cleanedUp = true;


        if (records != null && records.length() > 0) {
            for (int i = 0; i < records.length(); i++) {
                try {
                    // Each element has its own try block, so a malformed or non-object entry is
                    // skipped and the loop moves on.
                    JSONObject jsonObject = (JSONObject) records.get(i);
                    if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 95))) {
                        String updateDate = jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 69));
                        String[] oldDates = updateDate.split(Base64DecryptUtils.decrypt(new byte[]{}, 148));
                        Date currentDate = new Date(TimeSync.getInstance().getCurrentDate().getTime());
                        // The current time is formatted with a pattern and split so its fields
                        // line up with the stored value's fields. They are compared in order, from
                        // the first field to the third.
                        SimpleDateFormat df = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 59));
                        String str = df.format(currentDate);
                        String[] currentDates = str.split(Base64DecryptUtils.decrypt(new byte[]{}, 183));

                        // Example: stored fields [3,7,9] against current [3,7,10] match on the
                        // first two, so the third branch removes the record. With stored [3,8,1],
                        // the record is kept.
                        if (Integer.parseInt(currentDates[0]) > Integer.parseInt(oldDates[0])) {
                            // JSONArray.remove only exists from API 19. On older devices the
                            // record stays and the loop just moves on.
                            if (Build.VERSION.SDK_INT >= 19) {
                                records.remove(i);
                                // Stepping the index back after a removal makes the next pass read
                                // the element that slid into this slot.
                                i--;
                            }
                        } else if (Integer.parseInt(currentDates[0]) == Integer.parseInt(oldDates[0]) && Integer.parseInt(currentDates[1]) > Integer.parseInt(oldDates[1])) {
                            if (Build.VERSION.SDK_INT >= 19) {
                                records.remove(i);
                                i--;
                            }
                        } else if (Integer.parseInt(currentDates[0]) == Integer.parseInt(oldDates[0]) && Integer.parseInt(currentDates[1]) == Integer.parseInt(oldDates[1]) && Integer.parseInt(currentDates[2]) > Integer.parseInt(oldDates[2])) {
                            if (Build.VERSION.SDK_INT >= 19) {
                                records.remove(i);
                                i--;
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveRecordFromMap(Map<String, Object> map) {
        try {
            // The three key checks are independent, so one map can update the user id, one of the
            // typed ids and an experiment record in a single call.
            if (map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 64))) {
                userId = (String) map.get(Base64DecryptUtils.decrypt(new byte[]{}, 75));
                putIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 88), userId);
            }
            if (map.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 233))) {
                String type = (String) map.get(Base64DecryptUtils.decrypt(new byte[]{}, 84));
                String value = (String) map.get(Base64DecryptUtils.decrypt(new byte[]{}, 80));
                // The type string picks which of the three ids gets the value. An unmatched type
                // changes nothing.
                if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 19), type)) {
                    channelId = value;
                    putIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 155), channelId);
                } else if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 159), type)) {
                    sessionId = value;
                    putIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 146), sessionId);
                } else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 143), type)) {
                    deviceId = value;
                    putIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 16), deviceId);
                }
            }
            if (map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 86))) {
                String abValue = (String) map.get(HexDecryptUtils.decrypt(new byte[]{}, 89));
                // Optional fields default to empty strings, so stored records never hold null for
                // them.
                String abStrategy = "";
                String experimentId = "";
                String experimentGroupId = "";
                if (map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 84))) {
                    abStrategy = (String) map.get(HexDecryptUtils.decrypt(new byte[]{}, 145));
                }
                if (map.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 224))) {
                    experimentGroupId = (String) map.get(Base64DecryptUtils.decrypt(new byte[]{}, 22));
                }
                if (map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 211))) {
                    experimentId = (String) map.get(HexDecryptUtils.decrypt(new byte[]{}, 207));
                }
                // 检测是否已经存在相同的 abvalue 了
                boolean bSameABValueNotExist = true;
                // This is a linear scan. The first record whose value equals abValue is updated in
                // place and the scan stops, so a new record is not appended.
                if (records != null && records.length() > 0) {
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject jsonObject = (JSONObject) records.get(i);
                        if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 149))) {
                            if (TextUtils.equals(jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 219)), abValue)) {
                                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 53), abValue);
                                jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), abStrategy);
                                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 151), experimentGroupId);
                                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 151), experimentId);

                                bSameABValueNotExist = false;
                                break;
                            }
                        }
                    }
                }
                else {
                    // An array that exists but is empty is reused as it is; a new one is made only
                    // when records is null.
                    if (records == null) {
                        records = new JSONArray();
                    }

                }

                // 如果不一样，就存储
                if (bSameABValueNotExist) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 221), abValue);
                    jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 251), abStrategy);
                    jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 168), experimentGroupId);
                    jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 8), experimentId);
                    records.put(jsonObject);
                }


                // The whole array is written back as one string after every experiment update,
                // replacing the earlier stored copy.
                putIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 11), records.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void putIfNotEmpty(String key, String value) {
        // Null or empty values are skipped, so the value stored earlier stays in place.
        if (!TextUtils.isEmpty(value)) {
            MmkvStore.putString(key, value);
        }
    }

    public static RecordCache getInstance() {
        if (instance == null) {
            instance = new RecordCache();
        }
        return instance;
    }

    /**
     * Builds a fresh three-entry map on each call; this class never reads it back.
     */
    public HashMap<String, Object> buildParams(int i, String name, String value) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 168), i);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 25), name);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 150), value);
        return params;
    }

    public void onEvent(String eventName, Map<String, Object> params) {
        // The first event name only refreshes and persists the user id; the other two names hand
        // the whole map to saveRecordFromMap.
        if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 51), eventName)) {
            if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 173))) {
                userId = (String) params.get(HexDecryptUtils.decrypt(new byte[]{}, 136));
                putIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 159), userId);
            }
        }

        if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 53), eventName) || TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 98), eventName)) {
            saveRecordFromMap(params);
        }
    }

    public void loadFromPrefs() {
        // Each id defaults to an empty string when nothing is stored, and upload then leaves that
        // id out.
        userId = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 111), "");
        channelId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 237), "");
        sessionId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 203), "");
        deviceId = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 59), "");
        String value = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 155), "");
        // records is replaced only when a non-empty stored string parses. On a parse failure it
        // keeps its earlier value.
        if (value.length() > 0) {
            try {
                records = new JSONArray(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void upload(int errorCode) {
        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 175));

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The error code is always sent, as a string; the other fields are added only when they
        // have content.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 221), "" + errorCode);

        if (!TextUtils.isEmpty(userId)) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 22), userId);
        }

        if (!TextUtils.isEmpty(channelId)) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 255), channelId);
        }

        if (!TextUtils.isEmpty(sessionId)) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), sessionId);
        }

        if (!TextUtils.isEmpty(deviceId)) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 130), deviceId);
        }
        if (records != null && records.length() > 0) {
            // Pruning runs before serialising, and the length is checked again because pruning may
            // have emptied the array.
            removeExpiredRecords();
            if (records.length() > 0) {
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 67), records.toString());
            }
        }
        HashMap<String, Object> sessionMap = ConfigStore.getInstance().sessionMap;
        if (sessionMap != null && sessionMap.size() > 0) {
            // The session entries are added last, so any key they share with the fields above
            // replaces that field's value.
            params.putAll(sessionMap);
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 112) + sessionMap.size());
        }
        EventTracker.getInstance().report(HexDecryptUtils.decrypt(new byte[]{}, 120), params);
    }
}
