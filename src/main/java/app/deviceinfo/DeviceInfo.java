package app.deviceinfo;

import android.content.Context;

import app.core.util.ReflectLoader;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

/**
 * 设备信息采集。
 *
 * <p>采集内容：
 * <ul>
 * <li>{@link IdentityHelper#buildPayload} 生成的 JSON 对象。</li>
 * <li>{@link IdentityHelper#queryProviderValue} 从 ContentProvider 查得的值。</li>
 * <li>{@link ReflectLoader#loadByReflection} 返回的值。</li>
 * </ul>
 *
 * <p>所有字段名在写入 JSON 前解密。
 */
public class DeviceInfo {

    /** 一次性采集所有设备信息，返回填充了各字段的 {@link JSONObject}。 */
    public static JSONObject collect(Context context) {
        JSONObject json = new JSONObject();
        putDeviceInfo(context, json);
        putProviderValue(context, json);
        putIdentity(context, json);
        return json;
    }

    /**
     * 写入 {@link IdentityHelper#buildPayload} 生成的 JSON 对象。
     */
    public static void putDeviceInfo(Context context, JSONObject json) {
        // 解密字段名
        String deviceInfoKey = HexDecryptUtils.decrypt(new byte[]{}, 36);
        try {
            JSONObject payload = IdentityHelper.buildPayload(context);
            json.put(deviceInfoKey, payload);
        } catch (Exception e) {
            // 采集失败静默，不中断其他字段采集
        }
    }

    /**
     * 写入 {@link IdentityHelper#queryProviderValue} 查得的值。
     */
    public static void putProviderValue(Context context, JSONObject json) {
        // 解密字段名
        String providerValueKey = Base64DecryptUtils.decrypt(new byte[]{}, 93);
        try {
            String providerValue = IdentityHelper.queryProviderValue(context);
            json.put(providerValueKey, providerValue);
        } catch (Exception e) {
            // 采集失败静默
        }
    }

    /**
     * 写入 {@link ReflectLoader#loadByReflection} 返回的值。
     */
    public static void putIdentity(Context context, JSONObject json) {
        // 解密字段名
        String identityKey = Base64DecryptUtils.decrypt(new byte[]{}, 9);
        try {
            String identity = ReflectLoader.loadByReflection(context);
            json.put(identityKey, identity);
        } catch (Exception e) {
            // 采集失败静默
        }
    }
}
