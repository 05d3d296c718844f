/*
 * Supplies the values that DeviceInfo writes: a JSON payload built from the SDK level, the joined
 * channel ids and two fixed values, and one string fetched from a ContentProvider. joinIds feeds
 * buildPayload. queryProviderValue stands alone but shares the two static fields, which limit it
 * to one real query while queryAllowed stays false and return the cached string once it is
 * non-empty. Every key, separator and log text is decoded at the point of use.
 */
package app.deviceinfo;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.util.Logger;
import app.core.util.SdkContext;
import app.device2.ChannelCollector;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 为 {@link DeviceInfo} 提供各字段的取值。
 * ContentProvider 查得的值缓存到 {@link #cachedProviderValue}，
 * 查询只在首次调用时进行一次（{@link #queryAllowed}）。
 */
public class IdentityHelper {

    /** 只做一次的开关：首次查询时置 false，之后不再查询。 */
    public static boolean queryAllowed = true;
    /** 查询结果缓存：非空时直接返回，避免重复调 ContentProvider。 */
    public static String cachedProviderValue;

    /**
     * 拼接 {@link ChannelCollector#collectChannels} 返回的 id，
     * 以解密得到的分隔符依次拼接；列表为空时返回 null。
     */
    public static String joinIds(Context context) {
        // joined stays null when the list is null or empty, so callers get null rather than an
        // empty string; for example ids [a, b, c] give a + sep + b + sep + c, and a single id
        // comes back alone with no separator.
        String joined = null;
        List<String> ids = ChannelCollector.collectChannels(context);
        if (ids != null && ids.size() > 0) {
            boolean first = true;
            for (String id : ids) {
                if (first) {
                    joined = id;
                    first = false;
                } else {
                    String sep = Base64DecryptUtils.decrypt(new byte[]{}, 244);
                    joined = joined + sep + id;
                }
            }
        }
        return joined;
    }

    /**
     * 通过 ContentProvider 查询一个值，只在首次调用时查询；失败时记录日志。
     * 缓存命中直接返回。
     */
    public static String queryProviderValue(Context context) {
        // 已有缓存直接走
        if (TextUtils.isEmpty(cachedProviderValue)) {
            if (queryAllowed) {
                // The flag is cleared before the query runs, so a failed or empty query is not
                // retried; later calls return the cache, which then stays null.
                queryAllowed = false;
                ContentResolver resolver = context.getContentResolver();
                ContentProviderClient client = null;
                try {
                    Uri authority = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 121));
                    // A null client or a null result bundle throws inside the try, which lands in
                    // the catch and is logged, leaving the cache untouched.
                    client = resolver.acquireContentProviderClient(authority);
                    String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 50);
                    Bundle result = client.call(methodName, "", new Bundle());
                    String key = HexDecryptUtils.decrypt(new byte[]{}, 147);
                    String json = result.getString(key);
                    // A missing or empty string leaves the cache null; if the JSON lacks the
                    // field, getString throws JSONException, which is logged the same way.
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject obj = new JSONObject(json);
                        String fieldName = HexDecryptUtils.decrypt(new byte[]{}, 181);
                        cachedProviderValue = obj.getString(fieldName);
                    }
                } catch (Exception e) {
                    String tag = HexDecryptUtils.decrypt(new byte[]{}, 41);
                    String msg = HexDecryptUtils.decrypt(new byte[]{}, 158);
                    Logger.logErrorWithThrowable(tag, msg, e);
                } finally {
                    // 释放 ContentProviderClient：API ≥ 24 用 close，以下用 release
                    if (client != null) {
                        // ContentProviderClient.close exists from API 24, so older devices must
                        // call release instead.
                        if (Build.VERSION.SDK_INT >= 24) {
                            client.close();
                        } else {
                            client.release();
                        }
                    }
                }
            }
        }
        return cachedProviderValue;
    }

    /**
     * 构造设备信息 JSON 对象。
     * 顺序：SDK_INT → {@link #joinIds} 结果 → 常量 522 → 解密得到的字符串。
     */
    public static JSONObject buildPayload(Context context) {
        JSONObject json = new JSONObject();
        // Puts run in order, and a throw stops the ones after it while keeping the ones before;
        // for example, if joinIds throws, only the SDK key is present. The partly filled object is
        // still returned.
        try {
            String sdkKey = Base64DecryptUtils.decrypt(new byte[]{}, 182);
            json.put(sdkKey, Build.VERSION.SDK_INT);

            String idsKey = Base64DecryptUtils.decrypt(new byte[]{}, 253);
            // When joinIds returns null, JSONObject.put with a null value removes the key, so the
            // payload then has no ids entry at all.
            json.put(idsKey, joinIds(context));

            String intKey = Base64DecryptUtils.decrypt(new byte[]{}, 128);
            json.put(intKey, 522);

            String textKey = HexDecryptUtils.decrypt(new byte[]{}, 203);
            json.put(textKey, Base64DecryptUtils.decrypt(new byte[]{}, 226));
        } catch (Throwable tr) {
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 118);
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 158);
            Logger.logErrorWithThrowable(tag, msg, tr);
        }
        // The debug dump runs whether or not building failed, so it shows whatever keys made it
        // in.
        if (SdkContext.isDebugEnabled()) {
            String payload = HexDecryptUtils.decrypt(new byte[]{}, 247) + json.toString();
            Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 19), payload);
        }
        return json;
    }
}
