package app.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference 封装类
 *
 * <p><b>Note：</b>{@link #PrefsStore}, {@link #clear}</p>
 */
public class PrefsStore {
    public SharedPreferences prefs;

    /**
     * Prefs 存储类，可通过获取实例的方式读写键值
     *
     * @param name Preferences name
     */
    public PrefsStore(final String name) {
        prefs = SdkContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 获取整型数据，如果 key 不存在则为 defValue
     *
     * @param key      键值
     * @param defValue 保底值
     * @return 存储值，或保底值
     */
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * 清除当前 preference 所有键值
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 保存长整型数据
     *
     * @param key   保存键值
     * @param value 保存值
     */
    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 保存字符串值
     *
     * @param key   保存键值
     * @param value 保存值
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 保存整型数据
     *
     * @param key   保存键值
     * @param value 保存值
     */
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 获取长整型 Pref 数据
     *
     * @param key      键值
     * @param defValue 保底值
     * @return 存储值或保底值
     */
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * 获取字符串类型 Pref 数据
     *
     * @param key      键值
     * @param defValue 保底值
     * @return 存储值或保底值
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
