package app.device2;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 通过反射读取系统属性
 */
public final class ReflectInvoker {

    /**
     * @return 属性值，未设置时为 null
     */
    public static String invoke(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    public static String invokeWithFallback(String key, String defaultValue) {
        String value = invoke(key);
        return value == null ? defaultValue : value;
    }
}
