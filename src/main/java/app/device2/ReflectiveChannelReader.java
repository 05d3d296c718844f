package app.device2;

import android.content.Context;

import com.xiaomi.ad.common.device.d;

import java.lang.reflect.Method;

/**
 * 通过反射读取厂商提供的三个设备 id，读取失败时返回 ""；反射部分由 {@link d} 完成
 */
public final class ReflectiveChannelReader {

    public static String getPrimaryChannel(Context context) {
        return read(context, d.c);
    }

    public static String getSecondaryChannel(Context context) {
        return read(context, d.e);
    }

    public static String getTertiaryChannel(Context context) {
        return read(context, d.f);
    }

    private static String read(Context context, Method method) {
        String value = d.a(context, method);
        return value == null ? "" : value;
    }
}
