package adsdk.core.ad.manager;

import android.text.TextUtils;

import com.device.DeviceInfo;

/**
 * 订单核对前的检查：设备标识（核对请求所带的身份）已取得。
 */
public class TokenValidator {

    public static boolean isTokenValid() {
        return !TextUtils.isEmpty(DeviceInfo.getDeviceKey());
    }
}
