/*
 * Classifies the active connection as a NetState and answers questions about it, and also reads
 * the local IPv4 address and an operator code. getNetworkType2 yields -1 for an unmetered network,
 * a telephony network type for a metered one, or 0 otherwise; toNetState maps that code.
 * getNetState, refreshNetState, getNetStateName, isWifi and isNetAllowed each query the system
 * afresh on every call. Failed system lookups are swallowed and turned into 0 or null.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public final class NetUtils {

    public static int getNetworkType2(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 187));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // A null or not-connecting network skips to the final return of 0, which maps to NONE.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                if (Build.VERSION.SDK_INT >= 16) {
                    // From API 16 any unmetered network counts as code -1 whatever its transport;
                    // a metered one falls through to the telephony type.
                    boolean isWifi = !cm.isActiveNetworkMetered(); // not metered == likely wifi
                    if (isWifi) {
                        return -1; // 以 -1 表示 WIFI
                    }
                } else {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return -1;
                    }
                }
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 191));
                // The raw telephony type is returned: for example 13 maps to MN4G, and 0 maps to
                // NONE.
                return tm.getNetworkType();
            }
        } catch (Exception e) {
            // 无网络或查询失败
        }
        // Also reached when a lookup throws, such as a null system service.
        return 0;
    }

    public static NetState getNetState(Context context) {
        int networkType = getNetworkType2(context);
        return toNetState(networkType);
    }

    public static NetState toNetState(int networkType) {
        switch (networkType) {
            case 1: // NETWORK_TYPE_GPRS
            case 2: // NETWORK_TYPE_EDGE
            case 4: // NETWORK_TYPE_CDMA
            case 7: // NETWORK_TYPE_1xRTT
            case 11: // NETWORK_TYPE_IDEN
                return NetState.MN2G;
            case 3: // NETWORK_TYPE_UMTS
            case 5: // NETWORK_TYPE_EVDO_0
            case 6: // NETWORK_TYPE_EVDO_A
            case 8: // NETWORK_TYPE_HSDPA
            case 9: // NETWORK_TYPE_HSUPA
            case 10: // NETWORK_TYPE_HSPA
            case 12: // NETWORK_TYPE_EVDO_B
            case 14: // NETWORK_TYPE_EHRPD
            case 15: // NETWORK_TYPE_HSPAP
                return NetState.MN3G;
            case 13: // NETWORK_TYPE_LTE
                return NetState.MN4G;
            case -1: // WIFI
                return NetState.WIFI;
            default:
                // Any code not listed, for example 0 or 20, falls here, so callers treat it as
                // having no usable network.
                return NetState.NONE;
        }
    }

    public static boolean refreshNetState(Context context) {
        NetState netState = getNetState(context);
        return netState != NetState.NONE;
    }

    public static String getNetStateName(Context context) {
        return getNetState(context).name();
    }

    public static boolean isWifi(Context context) {
        return NetState.WIFI.equals(getNetState(context));
    }

    /**
     * 判断当前网络是否合法
     *
     * @param context   context
     * @param adNetType 需求的网络类型
     * @return 当前网络是否合法
     */
    public static boolean isNetAllowed(Context context, int adNetType) {
        NetState netState = getNetState(context);
        // NONE rejects whatever adNetType asks for; the last return false covers a NetState value
        // not checked below.
        if (netState == NetState.NONE) {
            return false;
        }
        if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(adNetType);
        } else if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(adNetType);
        } else if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(adNetType);
        } else if (netState == NetState.MN4G) {
            return AdNetType.is4GAllowed(adNetType);
        }
        return false;
    }

    public static String getLocalIp() {
        try {
            // Interfaces and their addresses are scanned in enumeration order, IPv6 addresses are
            // skipped, and the first non-loopback IPv4 address wins; a null enumeration or any
            // error yields null.
            List<NetworkInterface> nis = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : nis) {
                List<InetAddress> ias = Collections.list(ni.getInetAddresses());
                for (InetAddress ia : ias) {
                    if (!ia.isLoopbackAddress() && (ia instanceof Inet4Address)) {
                        return ia.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getEncodedIp() {
        String ip = getLocalIp();
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        try {
            return android.util.Base64.encodeToString((ip.getBytes()), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 由 IMSI 截取前 5 位返回。
     */
    public static String getOperatorCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 111));
            // Without phone-state permission getSubscriberId throws, which is caught; a missing id
            // or one shorter than five characters also gives null.
            String imsi = tm.getSubscriberId();
            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                return imsi.substring(0, 5);
            }
        } catch (Exception e) {
        }
        return null;
    }

}
