package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.onetrack.data.AppContext;

import java.security.SecureRandom;

/**
 * 对称密钥：服务端下发的上传密钥（Base64）与本地存储数据用的密钥（首次生成后保存）
 */
public class KeyParser {
    private static final String PREFS_NAME = "onetrack_keys";
    private static final String KEY_LOCAL = "local_key";
    private static byte[] localKey;

    public static byte[] parse(String key) {
        return EncodingUtil.decode(key);
    }

    public static synchronized byte[] getKey() {
        if (localKey != null) {
            return localKey;
        }
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_LOCAL, "");
        if (TextUtils.isEmpty(stored)) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            stored = EncodingUtil.encode(key);
            prefs.edit().putString(KEY_LOCAL, stored).apply();
        }
        localKey = EncodingUtil.decode(stored);
        return localKey;
    }
}
