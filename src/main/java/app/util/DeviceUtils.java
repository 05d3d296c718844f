/*
 * Gathers device and network identity values: a local IP address, the screen size, telephony
 * identifiers, the Android ID, a network type label and a MAC address. The telephony methods
 * return values only on API 28 or lower, and only when the checked permission is granted;
 * otherwise they return their empty default. Exceptions inside most methods are swallowed, so
 * callers receive empty or default values rather than errors. getMacAddress depends on
 * getLocalIpAddress to pick the interface it reads.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.network.NetUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

public  final class DeviceUtils {
    /**
     * Walks every interface and address and returns the first address that is not loopback and
     * whose host string lacks a decoded substring. It returns null when no address qualifies or
     * when enumeration fails.
     */
    public static InetAddress getLocalIpAddress() {
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
                while (inetAddressEnumeration.hasMoreElements()) {
                    ip = inetAddressEnumeration.nextElement();
                    if (!ip.isLoopbackAddress() && !ip.getHostAddress().contains(Base64DecryptUtils.decrypt(new byte[]{}, 169))) {
                        return ip;
                    }
                    // Clearing ip here stops the last rejected address from leaking out as the
                    // result once both loops finish.
                    ip = null;
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return ip;
    }

    /**
     * For an Activity the result is the window's visible display frame. Other contexts use the
     * default display metrics. The result stays (0, 0) if the window service is unavailable.
     */
    public static IntPair getScreenSize(Context context) {
        IntPair width_height = new IntPair(0, 0);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            width_height = new IntPair(frame.width(),frame.height());
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 136));
            if (windowManager != null) {
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                width_height = new IntPair(dm.widthPixels, dm.heightPixels);
            }
        }
        return width_height;
    }


    @SuppressLint("HardwareIds")
    public static ArrayList<String> getImeiList(Context context) {
        ArrayList<String> imeiList = new ArrayList<String>();
        int sdkVersion = Build.VERSION.SDK_INT;
        // On API 29 and above the list is always empty.
        if (sdkVersion <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, Base64DecryptUtils.decrypt(new byte[]{}, 224)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{(byte) -49, (byte) -89, (byte) -56, (byte) -90, (byte) -61}, 191));
                    // Below API 26 the list gets at most one device ID. From API 26 to 28 it reads
                    // slots 0 and 1, using the IMEI or falling back to the MEID. A slot with
                    // neither value adds null.
                    if (sdkVersion < Build.VERSION_CODES.O) {
                        if (manager.getDeviceId() != null) {
                            imeiList.add(manager.getDeviceId());
                        }
                    } else {
                        for (int i = 0; i < 2; i++) {
                            imeiList.add(manager.getImei(i) != null ? manager.getImei(i) : manager.getMeid(i));
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
        return imeiList;
    }

    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        // Returns "" when the API level, the permission or the lookup rules out a value;
        // exceptions are printed.
        String subscriberId = "";
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, HexDecryptUtils.decrypt(new byte[]{}, 253)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 223));
                    if (tm.getSubscriberId() != null)
                        subscriberId = tm.getSubscriberId();
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                }
            }
        }
        return subscriberId;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        String deviceId = "";
        if (sdkVersion <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, HexDecryptUtils.decrypt(new byte[]{}, 40)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 192));
                    if (manager.getDeviceId() != null) {
                        deviceId = manager.getDeviceId();
                    }
                    // From API 26 onward, the earlier device ID is replaced by the IMEI or the
                    // MEID. That value can be null if neither is present.
                    if (sdkVersion < Build.VERSION_CODES.O) {
                        if (manager.getDeviceId() != null) {
                            deviceId = manager.getDeviceId();
                        }
                    } else {
                        deviceId = manager.getImei() != null ? manager.getImei() : manager.getMeid();
                    }
                } catch (Exception ex) {
                }
            }
        }
        return deviceId;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Reads a Settings.Secure value under a decoded key. The result can be null.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 121));
        return androidId;
    }

    public static String getNetworkType(Context context) {
        // Returns one of two decoded labels, chosen by NetUtils.isWifi.
        boolean isWifi = NetUtils.isWifi(context);
        if (isWifi) {
            return HexDecryptUtils.decrypt(new byte[]{}, 218);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 85);
    }

    public static String getMacAddress() {
        // This decoded default is returned whenever anything below throws.
        String macAddress = HexDecryptUtils.decrypt(new byte[]{}, 32);
        try {
            // The interface is looked up by getLocalIpAddress's result, so no qualifying address
            // leads to the catch and the default.
            final byte[] mac = NetworkInterface.getByInetAddress(getLocalIpAddress()).getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                // Masking turns the signed byte into 0–255, so -1 becomes "ff" rather than
                // "ffffffff".
                int b = mac[i] & 0xFF;
                String str = Integer.toHexString(b);
                if (str.length() == 1)
                    str = "0" + str;
                sb.append(str);
            }
            // For bytes {0x0a, (byte) 0xff} the loop builds "0a:ff", and upper-casing gives
            // "0A:FF".
            macAddress = sb.toString().toUpperCase();
        } catch (Exception ex) {

        }
        return macAddress;

    }
}
