/*
 * Fetches remote configuration by posting device and app parameters to the URL from KeyManager,
 * and keeps the reply in AppInfo along with a version and an expiry time. Both refreshIfNeeded and
 * upload lead to uploadDeviceInfo, which passes the reply to parseResponse. parseResponse stores
 * the data object and hands its nested intervals object to KeyManager. getIntervalMap later reads
 * a level-to-interval table from the stored data, caches it in a static concurrent map, and falls
 * back to fixed defaults when nothing usable is stored.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.data.AppContext;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.maintenance.worker.BackgroundExecutor;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.KeyManager;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置管理类，负责获取和更新配置信息。
 */
public class CloudConfigManager {
    private static final String BASE64_TEXT_253 = Base64DecryptUtils.decrypt(new byte[]{}, 253);
    private static final String BASE64_TEXT_115 = Base64DecryptUtils.decrypt(new byte[]{}, 115);
    
    /**
     * 48 hours. An expiry further ahead than this is treated as invalid, because parseResponse
     * only sets expiries between 24 and 48 hours ahead.
     */
    private static final long CONFIG_VALID_MS = 48L * 60 * 60 * 1000;

    private static final String HEX_TEXT_54 = HexDecryptUtils.decrypt(new byte[]{}, 54);
    private static final String BASE64_TEXT_113 = Base64DecryptUtils.decrypt(new byte[]{}, 113);
    public static final String HEX_TEXT_252 = HexDecryptUtils.decrypt(new byte[]{}, 252);
    // 缓存配置信息
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();

    /**
     * 在后台线程执行配置任务
     */
    public static void scheduleUpload() {
        BackgroundExecutor.execute(new CloudConfigTask());
    }

    public static void refreshIfNeeded() {
        // With no network, isConfigExpired reports false, so the fetch is skipped rather than
        // tried offline.
        if (isConfigExpired()) {
            uploadDeviceInfo();
        } else {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 32));
        }
    }

    /**
     * Returns the cache if it is filled. Otherwise it parses the stored config's array of
     * level/interval objects and keeps only pairs where both values are positive. Example: entries
     * {level 2, interval 5000} and {level 0, interval 9} give {2=5000}. If parsing fails or keeps
     * nothing, a default map is returned and the cache stays empty, so the next call tries again.
     */
    public static Map<Integer, Integer> getIntervalMap() {
        try {
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }
            String json = AppInfo.getConfigData();
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                JSONArray intervalArray = object.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 154));
                // optJSONArray gives null when the key is missing, so length() throws here; the
                // catch below turns that into the default map.
                for (int i = 0; i < intervalArray.length(); i++) {
                    JSONObject item = intervalArray.getJSONObject(i);
                    int level = item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 20));
                    int interval = item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 21));
                    if (level > 0 && interval > 0) {
                        intervalCache.put(level, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 196) + e.toString());
        }
        if (intervalCache.isEmpty()) {
            return getDefaultIntervals();
        }
        return intervalCache;
    }
    /**
     * Fetches unconditionally, skipping the network and expiry checks that refreshIfNeeded
     * applies.
     */
    public static void upload() {
        uploadDeviceInfo();
    }
    /**
     * Offline counts as not expired, and missing config counts as expired. Example: with the
     * expiry 30 hours ahead neither test holds, while an expiry in the past or 50 hours ahead
     * triggers a refresh.
     */
    private static boolean isConfigExpired() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 72));
            return false;
        }
        if (TextUtils.isEmpty(AppInfo.getConfigData())) {
            return true;
        }
        long expiry = AppInfo.getConfigExpiry();
        return expiry < System.currentTimeMillis()
                || ((expiry - System.currentTimeMillis()) > CONFIG_VALID_MS);
    }

    /**
     * 向服务器发送设备信息，获取配置
     */
    private static void uploadDeviceInfo() {
        // Returns before any parameters are collected when CommonUtil.isRestricted returns true.
        if (CommonUtil.isRestricted(Base64DecryptUtils.decrypt(new byte[]{}, 72))) return;
        Map<String, String> params = new HashMap<>();
        try {
            Context ctx = AppContext.getContext();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 181), OaidProvider.getInstance().getOaid(ctx));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 223), CommonUtil.getDeviceModel());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), CommonUtil.getOsVersion());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 211), CommonUtil.isGlobalBuild() ? Base64DecryptUtils.decrypt(new byte[]{}, 28) : Base64DecryptUtils.decrypt(new byte[]{}, 231));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 203));
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 47), AppContext.getAppId());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), CommonUtil.getRegion());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 40), DeviceUtil.getHookedDeviceId());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 29), CommonUtil.getRomVersion());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 3));
            String url = KeyManager.getInstance().getConfigUrl();
            // Only IOException is caught below, so runtime exceptions from the getters or the post
            // reach the caller.
            String response = HttpHelper.post(url, params, true);
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 56) + url + HexDecryptUtils.decrypt(new byte[]{}, 153) + response);
            // 处理响应
            parseResponse(response);
        } catch (IOException exception) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 156) + exception.toString());
        }
    }

    /**
     * Built anew on each call, so changes a caller makes do not affect later results. The values
     * are 1000, 15000 and 900000.
     */
    private static HashMap<Integer, Integer> getDefaultIntervals() {
        HashMap<Integer, Integer> defaultMap = new HashMap<>();
        defaultMap.put(1, 1000);
        defaultMap.put(2, 15 * 1000);
        defaultMap.put(3, 15 * 60 * 1000);
        return defaultMap;
    }

    /**
     * Acts only when the code field is 0, and optInt also gives 0 when that field is absent. Data
     * and version are saved only if the data object exists, but the expiry is renewed either way.
     */
    private static void parseResponse(String response) {
        if (TextUtils.isEmpty(response)) return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 135));
            if (code == 0) {
                String version = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 42));
                JSONObject dataObject = jsonObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 102));
                if (dataObject != null) {
                    JSONObject intervalsObject = dataObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 127));
                    if (intervalsObject != null) {
                        KeyManager.getInstance().applyConfig(intervalsObject);
                    }
                    AppInfo.setConfigData(dataObject.toString());
                    AppInfo.setConfigVersion(version);
                }
                // 24 hours plus a random part below 24 hours. Example: now + 86,400,000 +
                // 3,600,000 ms is 25 hours ahead, so the result always stays within
                // CONFIG_VALID_MS.
                long nextExpiry = System.currentTimeMillis()
                        + (24*60*60*1000) + new Random().nextInt(24*60*60*1000);
                AppInfo.setConfigExpiry(nextExpiry);
            }
        } catch (JSONException e) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 13) + e.toString());
        }
    }

}
