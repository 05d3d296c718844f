/*
 * Reports network state from the Android ConnectivityManager's active network. isNetworkConnected
 * reads the application context held by AppContext and answers true for a network that is
 * connected or still connecting. getNetType takes the caller's context, requires a fully connected
 * network, and maps its transport type onto a NetType value; for mobile networks it also uses the
 * radio subtype. Both methods swallow any exception: the first logs at debug level and returns
 * false, the second logs an error and returns UNKNOWN.
 */
package com.xiaomi.onetrack.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.data.AppContext;
import com.xiaomi.onetrack.util.Logger;

/**
 * 网络工具类
 */
public class NetworkUtils {

    private static final String TAG = null;

    /**
     * Raw radio subtype numbers that getNetType compares directly, next to the named
     * TelephonyManager constants.
     */
    private static final int CODE_16 = 0x10;

    private static final int CODE_17 = 0x11;

    private static final int CODE_18 = 0x12;

    private static final int CODE_19 = 0x13;

    private static final int CODE_20 = 0x14;

    /**
     * 网络是否联通
     *
     * @return 网络是否连接成功
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        // With no application context the method skips the lookup and returns false.
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 76));
                // No active network gives a null info, which also ends in false; a connecting
                // network counts as connected here, unlike getNetType, which requires isConnected.
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    return info.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                // Any exception from the service lookup or query is logged only at debug level,
                // and the method falls through to false.
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 218),
                        HexDecryptUtils.decrypt(new byte[]{}, 125));
            }
        }
        return false;
    }

    /**
     * 获取当前的网络类型
     */
    public static OneTrack.NetType getNetType(Context context) {
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 130));
            NetworkInfo info = connectMgr.getActiveNetworkInfo();
            // A null network, or one that is only connecting, reports NOT_CONNECTED; only a fully
            // connected network is classified further.
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return OneTrack.NetType.WIFI;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Subtypes are grouped by generation, for example NETWORK_TYPE_LTE gives
                    // MOBILE_4G and the raw value 0x14 (20) gives MOBILE_5G; a subtype in none of
                    // the lists, such as 0, gives UNKNOWN.
                    int subType = info.getSubtype();
                    if (subType == TelephonyManager.NETWORK_TYPE_CDMA ||
                            subType == TelephonyManager.NETWORK_TYPE_GPRS ||
                            subType == TelephonyManager.NETWORK_TYPE_EDGE ||
                            subType == TelephonyManager.NETWORK_TYPE_1xRTT ||
                            subType == TelephonyManager.NETWORK_TYPE_IDEN ||
                            subType == CODE_16) {
                        return OneTrack.NetType.MOBILE_2G;
                    } else if (subType == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                            subType == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                            subType == TelephonyManager.NETWORK_TYPE_EHRPD ||
                            subType == TelephonyManager.NETWORK_TYPE_UMTS ||
                            subType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                            subType == TelephonyManager.NETWORK_TYPE_HSPA ||
                            subType == TelephonyManager.NETWORK_TYPE_HSUPA ||
                            subType == TelephonyManager.NETWORK_TYPE_TD_SCDMA ||
                            subType == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                            subType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                        return OneTrack.NetType.MOBILE_3G;
                    } else if (subType == TelephonyManager.NETWORK_TYPE_LTE ||
                            subType == TelephonyManager.NETWORK_TYPE_IWLAN ||
                            subType == CODE_19) {
                        return OneTrack.NetType.MOBILE_4G;
                    } else if (subType == CODE_20) {
                        return OneTrack.NetType.MOBILE_5G;
                    } else {
                        return OneTrack.NetType.UNKNOWN;
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    // Connected networks of any other transport type (not Wi-Fi, mobile or
                    // ethernet) leave the if chain and reach the final UNKNOWN return.
                    return OneTrack.NetType.ETHERNET;
                }
            } else {
                return OneTrack.NetType.NOT_CONNECTED;
            }
        } catch (Exception e) {
            // The error is logged together with the throwable; every path returns a NetType
            // constant, so callers never get an exception or null.
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 90),
                    Base64DecryptUtils.decrypt(new byte[]{}, 56), e);
            return OneTrack.NetType.UNKNOWN;
        }
        return OneTrack.NetType.UNKNOWN;
    }
}
