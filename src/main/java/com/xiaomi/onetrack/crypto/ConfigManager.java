/*
 * Obtains and caches a two-value configuration for the process. A random AES key is generated,
 * encrypted with an RSA public key and posted to a server. The server's answer is decrypted with
 * that AES key, kept in memory, and persisted after encryption through the Android KeyStore.
 * getValues tries memory first, then the stored string, and only then the server. refresh clears
 * both copies before fetching again, so an old stored value cannot be reloaded.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.data.AppContext;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.KeyManager;
import com.xiaomi.onetrack.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigManager {
    /**
     * Returned when the flag check in fetchConfigFromServer is set; it is never cached, and
     * optString on it makes getValues yield two empty strings.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();
    private static final String HEX_CONSTANT = HexDecryptUtils.decrypt(new byte[]{}, 16);
    private static final String BASE64_CONSTANT = Base64DecryptUtils.decrypt(new byte[]{}, 49);
    private static final String BASE64_SECOND_CONSTANT = Base64DecryptUtils.decrypt(new byte[]{}, 112);
    private static final String HEX_SECOND_CONSTANT = HexDecryptUtils.decrypt(new byte[]{}, 71);
    private JSONObject cachedConfig = null;
    /**
     * The same array is overwritten and returned by every getValues call, so all callers share one
     * instance.
     */
    private String[] cachedValues = new String[2];
    /**
     * Captured once when the singleton is constructed and reused for every KeyStore encryption and
     * decryption.
     */
    private Context context = AppContext.getContext();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private void logCachedValues() {
        if (!Logger.debugMode) {
            return;
        }
        if (!TextUtils.isEmpty(this.cachedValues[0]) && !TextUtils.isEmpty(this.cachedValues[1])) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 31));
        } else {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 77));
        }
    }

    /**
     * A stored config is cached only when it parsed. A server result needs no caching here, since
     * fetchConfigFromServer already sets cachedConfig itself.
     */
    private JSONObject loadConfig() {
        JSONObject readConfigFromStorage = this.cachedConfig;
        if (readConfigFromStorage == null) {
            readConfigFromStorage = readConfigFromStorage();
            if (readConfigFromStorage != null) {
                this.cachedConfig = readConfigFromStorage;
            }
        }
        if (readConfigFromStorage == null) {
            readConfigFromStorage = fetchConfigFromServer();
        }
        return readConfigFromStorage;
    }

    /**
     * Returns null both when nothing is stored and when KeyStore decryption or JSON parsing
     * throws, so loadConfig falls through to the server in either case.
     */
    private JSONObject readConfigFromStorage() {
        try {
            String g = AppInfo.getStoredConfig();
            if (TextUtils.isEmpty(g)) {
                return null;
            }
            return new JSONObject(KeyStoreCipher.decryptWithKeyStore(this.context, g));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized String[] getValues() {
        JSONObject loadConfig = loadConfig();
        String optString = "";
        // When no config could be loaded, both slots become empty strings rather than null.
        this.cachedValues[0] = loadConfig != null ? loadConfig.optString(HexDecryptUtils.decrypt(new byte[]{}, 94)) : "";
        String[] strArr = this.cachedValues;
        if (loadConfig != null) {
            optString = loadConfig.optString(Base64DecryptUtils.decrypt(new byte[]{}, 254));
        }
        strArr[1] = optString;
        // Reports only whether both slots are non-empty, and only in debug mode.
        logCachedValues();
        return this.cachedValues;
    }

    // 服务端判定密钥失效时：丢弃缓存与保存的密钥，重新交换
    public synchronized void refresh() {
        // Storage is cleared before fetching, so a failed fetch leaves cachedConfig null and the
        // next getValues contacts the server again; the fetch result is ignored here.
        this.cachedConfig = null;
        AppInfo.setStoredConfig("");
        fetchConfigFromServer();
    }

    public JSONObject fetchConfigFromServer() {
        try {
            byte[] flagName = new byte[]{114, 23, 116, 6, 99, 23, 92, 57, 64, 13, 108, 2, 99, 4, 97, 19};
            // When this flag is set the method returns at once, without a network call and without
            // changing the cache or storage.
            if (CommonUtil.isFlagSet(HexDecryptUtils.decrypt(flagName, 33))) {
                return EMPTY_CONFIG;
            }
            // A new AES key is made per request; only its RSA-encrypted, encoded form is sent, and
            // the raw key stays in this frame to decrypt the reply.
            byte[] aesKey = AesUtils.generateKey();
            String encryptedKey = EncodingUtil.encode(RsaCipher.encryptWithDefaultKey(aesKey));
            Map<String, String> params = new HashMap<>();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 211), encryptedKey);
            String response = HttpHelper.post(KeyManager.getInstance().getUrl(), params, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                int code = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 46));
                JSONObject data = json.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 12));
                // Only a response with code 0 and a data object is accepted; any other response
                // leaves cachedConfig as it was.
                if (code == 0 && data != null) {
                    String encryptedValue = data.optString(Base64DecryptUtils.decrypt(new byte[]{}, 164));
                    String plainValue = data.optString(HexDecryptUtils.decrypt(new byte[]{}, 109));
                    // Both fields are required; if either is empty, nothing is cached or stored.
                    if (!TextUtils.isEmpty(encryptedValue) && !TextUtils.isEmpty(plainValue)) {
                        // The server answer is decrypted with the AES key sent above.
                        String decryptedValue = EncodingUtil.encode(
                                AesUtils.decryptBytes(EncodingUtil.decode(encryptedValue), aesKey));
                        JSONObject config = new JSONObject();
                        config.put(HexDecryptUtils.decrypt(new byte[]{}, 48), decryptedValue);
                        config.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), plainValue);
                        this.cachedConfig = config;
                        // Persisted only after encryption through the KeyStore, and the update
                        // time is recorded after it.
                        AppInfo.setStoredConfig(KeyStoreCipher.encryptWithKeyStore(this.context, config.toString()));
                        AppInfo.setConfigUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, in the network call, parsing or decryption, is logged and not rethrown.
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 94),
                    Base64DecryptUtils.decrypt(new byte[]{}, 168) + e.toString());
        }
        // Returns the current cache, so a failed fetch yields the previous config, or null after
        // refresh.
        return this.cachedConfig;
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM does
     * once, on the first getInstance call.
     */
    public static final class SingletonHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private SingletonHolder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
