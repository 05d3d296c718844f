/*
 * Wraps a multi-process MMKV instance, selected by storeId, as typed key–value storage for the
 * app. init starts MMKV if needed and runs a one-time migration into this store. It then always
 * records launch times through LaunchTimeRecorder, which itself reads and writes here. Every
 * accessor reopens the instance by ID on each call.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.mmkv.MMKV;

/**
 * MMKV 存储工具类
 */
public final class MmkvStore {

    /**
     * The ID comes from xorDecode at class load and names the MMKV instance getMMKV opens.
     */
    private static final String storeId = new String(xorDecode(new byte[]{}, 29));
    private static boolean initialized = false;

    private MmkvStore() {
    }

    /**
     * MMKV is initialized only when it has no root directory yet. Migration runs at most once per
     * process, guarded by initialized. LaunchTimeRecorder.init runs on every call, after MMKV is
     * ready.
     */
    public static void init(Context context) {
        if (!initialized) {
            // 初始化 MMKV
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }

            // 迁移旧数据
            migrateOldPrefs(context);
        }

        // 初始化启动时间记录
        LaunchTimeRecorder.getRecorder().init();
        initialized = true;
    }

    /**
     * Exits early if this store already holds a nonzero version or the done flag. Otherwise, when
     * the default MMKV's version is 0, it copies an int from the default MMKV into this store;
     * else it imports a SharedPreferences file. Either way it then sets the done flag.
     */
    private static void migrateOldPrefs(Context context) {
        int oldVersion = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 131), 0);
        if (oldVersion != 0 || MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 27), false)) {
            return;
        }

        int newVersion = MMKV.defaultMMKV().getInt(HexDecryptUtils.decrypt(new byte[]{}, 15), 0);
        SharedPreferences legacyPrefs;

        if (newVersion == 0) {
            int legacyVersion = MMKV.defaultMMKV().getInt(HexDecryptUtils.decrypt(new byte[]{}, 135), 0);
            MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 248), legacyVersion);
        } else {
            legacyPrefs = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 239), Context.MODE_PRIVATE);
            MmkvStore.getMMKV().importFromSharedPreferences(legacyPrefs);
        }

        MmkvStore.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 22), true);
    }

    /**
     * Decodes in place, from the last byte down to index 1, XOR-ing each byte with its predecessor
     * while the predecessor is still encoded. Index 0 is then XOR-ed with the key's low byte. For
     * example, {5, 6} with key 3 becomes {6, 3}.
     */
    private static byte[] xorDecode(byte[] data, Integer key) {
        if (data.length == 0) {
            return data;
        }
        for (int i = data.length - 1; i > 0; i--) {
            data[i] ^= data[i - 1];
        }
        data[0] ^= key.byteValue();
        return data;
    }

    // ==================== 基础存取方法 ====================

    public static MMKV getMMKV() {
        // MULTI_PROCESS_MODE lets several app processes share this same store.
        return MMKV.mmkvWithID(storeId, MMKV.MULTI_PROCESS_MODE);
    }

    public static void putBoolean(String key, boolean value) {
        MmkvStore.getMMKV().putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return MmkvStore.getMMKV().getBoolean(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        MmkvStore.getMMKV().putInt(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return MmkvStore.getMMKV().getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        MmkvStore.getMMKV().putLong(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return MmkvStore.getMMKV().getLong(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        MmkvStore.getMMKV().putFloat(key, value);
    }

    public static float getFloat(String key, float defaultValue) {
        return MmkvStore.getMMKV().getFloat(key, defaultValue);
    }

    public static void putString(String key, String value) {
        MmkvStore.getMMKV().putString(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return MmkvStore.getMMKV().getString(key, defaultValue);
    }

    /**
     * Clearing also removes the migration flag and the launch times, so the next init treats the
     * app as freshly launched.
     */
    public static void clear() {
        MmkvStore.getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return MmkvStore.getMMKV().contains(key);
    }

    public static void remove(String key) {
        MmkvStore.getMMKV().remove(key);
    }
}
