package com.xiaomi.onetrack.util;

import android.content.Context;

/**
 * 设备自带的 OAID（厂商标识服务）：本树中没有该服务的接入，得不到时返回空串
 */
public class DeviceInfoUtils {

    public static String getOaid(Context context) {
        return "";
    }
}
