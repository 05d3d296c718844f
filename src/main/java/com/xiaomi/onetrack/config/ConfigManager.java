/*
 * Keeps named configuration records in a SQLite table through DatabaseHelper and serves them from
 * an in-memory cache keyed by record name. Writes go through insertEntries, which upserts each
 * record in one transaction and marks its name stale in refreshFlags. Reads through getEntry or
 * findItem reload a name on the worker thread when it is missing from configCache or marked stale.
 * The typed getters look up one object inside a record's extras list and fall back to the caller's
 * default on any miss or error. Database work is posted to WorkerThread, and the read path blocks
 * the caller until the task finishes or times out.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.data.AppContext;
import com.xiaomi.onetrack.cache.WorkerThread;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {
    private static final String TAG = null;
    /**
     * Upper bound and default for sample rates; getRateLimit also returns it as its fallback.
     */
    private static final int MAX_SAMPLE_RATE = 100;

    private DatabaseHelper dbHelper;
    /**
     * Records loaded from the database, keyed by record name; an entry stays here until a later
     * successful load replaces it.
     */
    private ConcurrentHashMap<String, StoredRecord> configCache;
    /**
     * Per-name stale markers; true makes the next getEntry or findItem call reload that name, and
     * a successful loadConfig resets it to false.
     */
    private ConcurrentHashMap<String, Boolean> refreshFlags;

    private ConfigManager() {
        configCache = new ConcurrentHashMap<>();
        refreshFlags = new ConcurrentHashMap<>();
        // The helper is built from the context AppContext returns when the singleton is first
        // created.
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Reads a rate from data and keeps it only if it lies in 0..100; for example 40 stays 40,
     * while 150, -5 or a missing key all give 100. A null data throws inside the try, is logged,
     * and also yields 100.
     */
    private static int clampSampleRate(JSONObject data) {
        int rate = MAX_SAMPLE_RATE;

        try {
            rate = data.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 234), MAX_SAMPLE_RATE);
            rate = rate >= 0 && rate <= MAX_SAMPLE_RATE ? rate : MAX_SAMPLE_RATE;
        } catch (Exception e) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 174) + e.getMessage());
        }

        return rate;
    }

    /**
     * Delegates to the holder class so the instance is created on first use.
     */
    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static int getSampleRate(JSONObject data) {
        return clampSampleRate(data);
    }

    /**
     * Static bridge exposing the private helper to callers that hold an instance.
     */
    public static DatabaseHelper getDbHelper(ConfigManager manager) {
        return manager.dbHelper;
    }

    /**
     * Static bridge to the private insertEntries; it runs on the calling thread, unlike saveAll.
     */
    public static void saveEntries(ConfigManager manager, ArrayList configs) {
        manager.insertEntries(configs);
    }

    /**
     * Returns at once; the batch is written later on the worker thread, so reads made before it
     * runs still see the old cache.
     */
    public void saveAll(ArrayList<StoredRecord> configs) {
        WorkerThread.postTask(new BatchInsertTask(this, configs));
    }

    /**
     * Posts a DeleteRecordTask wrapped in a FutureTask and blocks with no timeout until it
     * finishes; failures are only printed, not rethrown.
     */
    public void refresh(String name) {
        DeleteRecordTask task = new DeleteRecordTask(this, name);
        FutureTask<Boolean> futureTask = new FutureTask<>(task, null);
        WorkerThread.postTask(futureTask);

        try {
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the record into the cache if absent, then asks getInt with a default of -1. A missing
     * group, a missing or unreadable field, or a stored -1 all fall back to the record's count;
     * any other value is returned as is. If the record still cannot be loaded, or an exception
     * occurs, the result is 100. For example, a cached record with count 20 and no matching group
     * returns 20.
     */
    public long getRateLimit(String configName, String key) {
        long defaultRate = MAX_SAMPLE_RATE;

        if (TextUtils.isEmpty(configName)) {
            return defaultRate;
        }

        try {
            // Only a missing entry triggers a load here; the stale flag is not checked at this
            // point, unlike getEntry.
            if (configCache.get(configName) == null) {
                loadConfig(configName);
            }

            if (configCache.get(configName) != null) {
                int rate = getInt(configName, key, Base64DecryptUtils.decrypt(new byte[]{}, 107), -1);
                if (rate == -1) {
                    StoredRecord storedRecord = configCache.get(configName);
                    if (storedRecord != null) {
                        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 213) + storedRecord.count);
                        return storedRecord.count;
                    }
                }

                Logger.d(HexDecryptUtils.decrypt(new byte[]{-17, -128, -18, -120, -31, -122, -62, -96, -19, -116, -30, -125, -28, -127, -13}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 167) + rate);
                return rate;
            }
        } catch (Exception e) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 164) + e.toString());
        }

        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 48));
        return defaultRate;
    }

    /**
     * Empty string when the record cannot be found or loaded.
     */
    public String getDescription(String name) {
        StoredRecord entry = getEntry(name);
        return entry != null ? entry.data : "";
    }

    /**
     * False when the record, its extras or the key is absent; a present value that optBoolean
     * cannot read as a boolean also gives false.
     */
    public boolean isEnabled(String configName, String key) {
        try {
            StoredRecord configEntry = getEntry(configName);
            if (configEntry != null && configEntry.extras != null && configEntry.extras.has(key)) {
                return configEntry.extras.optBoolean(key);
            }
        } catch (Exception e) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 35) + e.toString());
        }
        return false;
    }

    /**
     * Finds the group matching key, then reads subKey from it; a missing group, a missing subKey
     * or a value that cannot be converted all return defValue. getString, getInt, getLong and
     * getDouble follow the same pattern.
     */
    public boolean getBoolean(String configName, String key, String subKey, boolean defValue) {
        try {
            JSONObject configGroup = findItem(configName, key);
            if (configGroup == null) {
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 165), HexDecryptUtils.decrypt(new byte[]{}, 172));
                return defValue;
            }

            return configGroup.getBoolean(subKey);
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 90) + e.toString());
            return defValue;
        }
    }

    /**
     * 0 when the record, its extras or the field is absent, since optInt defaults to 0.
     */
    public int getVersion(String name) {
        StoredRecord entry = getEntry(name);
        if (entry != null && entry.extras != null) {
            return entry.extras.optInt(HexDecryptUtils.decrypt(new byte[]{}, 69));
        }
        return 0;
    }

    /**
     * Empty string when the record, its extras or the field is absent.
     */
    public String getExtra(String name) {
        StoredRecord entry = getEntry(name);
        if (entry != null && entry.extras != null) {
            return entry.extras.optString(Base64DecryptUtils.decrypt(new byte[]{}, 188));
        }
        return "";
    }

    public String getString(String configName, String key, String subKey, String defaultValue) {
        try {
            JSONObject configGroup = findItem(configName, key);
            if (configGroup == null) {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 236));
                return defaultValue;
            }

            return configGroup.getString(subKey);
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 79) + e.toString());
            return defaultValue;
        }
    }

    /**
     * org.json converts numeric strings and truncates doubles, so 3.9 reads as 3; a non-numeric
     * value throws and gives defValue.
     */
    public int getInt(String configName, String key, String subKey, int defValue) {
        try {
            JSONObject configGroup = findItem(configName, key);
            if (configGroup == null) {
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 139));
                return defValue;
            }

            return configGroup.getInt(subKey);
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 44) + e.toString());
            return defValue;
        }
    }

    public long getLong(String configName, String key, String subKey, long defValue) {
        try {
            JSONObject configGroup = findItem(configName, key);
            if (configGroup == null) {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 217));
                return defValue;
            }

            return configGroup.getLong(subKey);
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 48) + e.toString());
            return defValue;
        }
    }

    public double getDouble(String configName, String key, String subKey, double defValue) {
        try {
            JSONObject configGroup = findItem(configName, key);
            if (configGroup == null) {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 220));
                return defValue;
            }

            return configGroup.getDouble(subKey);
        } catch (Exception e) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 66) + e.toString());
            return defValue;
        }
    }

    /**
     * Returns the cached record, reloading it first when it is absent or flagged stale. A failed
     * reload leaves the old entry in place, so a stale record may still come back; null is
     * returned only for an empty name or when nothing has ever been loaded.
     */
    public StoredRecord getEntry(String name) {
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 129) + name);

        if (TextUtils.isEmpty(name)) {
            return null;
        }

        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 235) + refreshFlags + HexDecryptUtils.decrypt(new byte[]{}, 186) + String.valueOf(configCache.get(name)));

        try {
            // containsKey guards the unboxing of get, since a name never written has no flag.
            if (configCache.get(name) == null || (refreshFlags.containsKey(name) && refreshFlags.get(name))) {
                loadConfig(name);
            }
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 110) + e.getMessage());
        }

        return configCache.get(name);
    }

    /**
     * Runs a RecordQueryTask on the worker thread and waits for it. Only a non-null result is
     * cached and clears the stale flag; a null result, a timeout or a task failure is logged and
     * leaves both maps untouched, so the next read tries again.
     */
    public void loadConfig(String configName) {
        RecordQueryTask queryTask = new RecordQueryTask(this, configName);
        FutureTask<StoredRecord> futureTask = new FutureTask<>(queryTask);
        WorkerThread.postTask(futureTask);

        try {
            // Wait at most five seconds for the record to be read on the worker thread
            StoredRecord result = futureTask.get(5, TimeUnit.SECONDS);
            if (result != null) {
                configCache.put(configName, result);
                refreshFlags.put(configName, false);
                if (Logger.debugMode) {
                    Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 9) + configName + Base64DecryptUtils.decrypt(new byte[]{}, 6) + result.toString());
                }
            }
        } catch (Exception e) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 40) + e.toString());
        }
    }

    /**
     * Upserts every record in one transaction: for each key it counts existing rows, updates when
     * any exist and inserts otherwise.
     */
    private void insertEntries(ArrayList<StoredRecord> configs) {
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // The same where clause, bound to config.key, serves both the count and the update.
            String whereClauseTemplate = Base64DecryptUtils.decrypt(new byte[]{}, 21);

            for (StoredRecord config : configs) {
                ContentValues values = new ContentValues();
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 45), config.key);
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 224), config.timestamp);
                // extras and data are put only when non-null, so an update leaves those columns
                // unchanged and an insert leaves them at their defaults.
                if (config.extras != null) {
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 36), config.extras.toString());
                }

                if (config.data != null) {
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 89), config.data);
                }

                long count = DatabaseUtils.queryNumEntries(db, HexDecryptUtils.decrypt(new byte[]{}, 237), whereClauseTemplate, new String[] {config.key});
                if (count > 0) {
                    int updated = db.update(Base64DecryptUtils.decrypt(new byte[]{}, 4), values, whereClauseTemplate, new String[] {config.key});
                    Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 160) + updated);
                } else {
                    long id = db.insert(Base64DecryptUtils.decrypt(new byte[]{}, 84), null, values);
                    Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 138) + id);
                }

                // Mark the cached copy as stale so the next read reloads it
                refreshFlags.put(config.key, true);
            }

            // Reached only if every record succeeded; any exception skips it, so endTransaction
            // rolls back the whole batch. Stale flags already set for earlier records stay true
            // and only cause an extra reload.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 187), e);
        } finally {
            // db stays null if getWritableDatabase failed, and then there is no transaction to
            // end.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 24) + e);
                }
            }
        }
    }

    /**
     * Returns the first object in the record's extras list whose field matches key; with
     * duplicates, later matches are never seen. Empty arguments, a missing record or list, or no
     * match give null.
     */
    private JSONObject findItem(String configName, String key) {
        if (TextUtils.isEmpty(configName) || TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            if (configCache.get(configName) == null || (refreshFlags.containsKey(configName) && refreshFlags.get(configName))) {
                loadConfig(configName);
            }

            StoredRecord record = configCache.get(configName);
            if (record != null && record.extras != null) {
                JSONArray listArray = record.extras.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 165));
                if (listArray != null) {
                    for (int index = 0; index < listArray.length(); index++) {
                        // getJSONObject throws on an element that is not an object; the catch then
                        // ends the search and null is returned even if a later element would
                        // match.
                        JSONObject subObj = listArray.getJSONObject(index);
                        if (TextUtils.equals(key, subObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 194)))) {
                            if (Logger.debugMode) {
                                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 58) + (subObj != null ? subObj.toString() : ""));
                            }
                            return subObj;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 176) + e.toString());
        }

        return null;
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, thread-safely, when
     * getInstance first loads this class.
     */
    public static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }

        private InstanceHolder() {
        }
    }
}
