package com.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.core.util.SdkContext;
import app.core.util.ThreadPools;
import app.device.id.SdkLoader;
import app.device2.DeviceInfoUtils;
import app.device2.ReflectInvoker;
import app.ouid.api.OuidSdk;
import app.ouid.provider.OuidFacade;
import app.util.DeviceUtils;
import app.util.MmkvStore;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The device facade: facts of the device and the app, the device's ids kept in MMKV (made once, then read back),
 * and the values that the debug panel (UnlockActivity) saves. It hands on to the tree's device classes where they
 * hold the job. Stored keys: A the OAID (OAID SDK), B the Android id, C the IMEI, D the IMSI, E the OUID of the
 * signed vendor service, G the Wi-Fi MAC, K the time zone, M the OUID of the vendor provider, N the MAC-based id.
 */
public final class DeviceInfo {

    private static final String PREFIX = "device_info.";

    private DeviceInfo() {
    }

    private static Context context() {
        return SdkContext.getContext();
    }

    private static String stored(String name) {
        return MmkvStore.getString(PREFIX + name, "");
    }

    private static void store(String name, String value) {
        MmkvStore.putString(PREFIX + name, value == null ? "" : value);
    }

    // A stored id, read once from its source and kept
    private static String storedOrRead(String name, String read) {
        String value = stored(name);
        if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(read)) {
            store(name, read);
            value = read;
        }
        return value;
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- app and device facts ----

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static String getChannel() {
        return DeviceInfoUtils.getChannel();
    }

    public static String getChannelOrBase() {
        String channel = getChannel();
        return TextUtils.isEmpty(channel) ? getBaseKey() : channel;
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getVersionName() {
        return DeviceInfoUtils.getCurrentAppVersionName(context());
    }

    public static String getSdkVersionInfo() {
        return Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT;
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getSystemProperty(String key) {
        return ReflectInvoker.invokeWithFallback(key, "");
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        try {
            return Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return "";
        }
    }

    /** Wall-clock time of the boot, in seconds so that two reads agree. */
    public static long getBootTimeOffset() {
        return (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000;
    }

    public static String getWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
                return "";
            }
            return ssid.replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static Intent batteryIntent() {
        return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** Battery level in percent, -1 when unknown. */
    public static int getBatteryLevel() {
        Intent battery = batteryIntent();
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** 1 while charging or full, else 0. */
    public static int getBatteryStatus() {
        Intent battery = batteryIntent();
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL ? 1 : 0;
    }

    /** 0 no network, 1 mobile, 2 Wi-Fi. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Operator of the SIM from its MCC+MNC: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none. */
    public static int getOperatorType() {
        String op;
        try {
            op = ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        } catch (Exception e) {
            return 0;
        }
        if (op == null) {
            return 0;
        }
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /** Opens the app store page of a package; false when nothing can show it. */
    public static boolean openAppByScheme(Activity activity, String pkgName) {
        if (activity == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    // ---- ids of this install and device ----

    /** A random id, made once and kept. */
    public static String getOrCreateRandomId() {
        return storedOrRead("random_id", UUID.randomUUID().toString());
    }

    /** The Android id, read once and kept. */
    public static String getOrCreateSecureId() {
        return getCachedKeyB();
    }

    /** A hash of the Android id and the hardware, made once and kept; "" without an Android id. */
    public static String getOrCreateDeviceId() {
        String secureId = getOrCreateSecureId();
        return TextUtils.isEmpty(secureId) ? stored("device_id")
                : storedOrRead("device_id", sha256Hex(secureId + Build.BOARD + Build.DEVICE + Build.HARDWARE));
    }

    public static String getDeviceTag() {
        return getOrCreateRandomId();
    }

    /** The id this install keeps in MMKV (the store is set up by the start with the given context). */
    public static String getMmkvString(Context context) {
        return getOrCreateRandomId();
    }

    public static String getDeviceKey() {
        return storedOrRead("device_key", sha256Hex(getOrCreateRandomId() + getPackageName()));
    }

    public static String getHashedId() {
        return DeviceInfoUtils.getAndroidId(context());
    }

    public static String getStoredKeyA() {
        return stored("key_a");
    }

    public static String getCachedKeyB() {
        return storedOrRead("key_b", Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getStoredKeyC() {
        return storedOrRead("key_c", DeviceInfoUtils.getImei(context()));
    }

    public static String getStoredKeyD() {
        return storedOrRead("key_d", DeviceUtils.getSubscriberId(context()));
    }

    public static String getStoredKeyE() {
        return stored("key_e");
    }

    public static String getStoredKeyG() {
        return storedOrRead("key_g", DeviceInfoUtils.getWifiMacAddress(context()));
    }

    public static String getStoredKeyK() {
        return storedOrRead("key_k", TimeZone.getDefault().getID());
    }

    public static String getStoredKeyM() {
        return stored("key_m");
    }

    public static String getStoredKeyN() {
        return storedOrRead("key_n", DeviceInfoUtils.getDeviceId(context()));
    }

    /**
     * Fetches the ids that come from vendor services, off the main thread: the OUID of the provider (M) and of the
     * signed service (E), and the OAID that the OAID SDK answers (A). A service that answers no id leaves its key empty.
     */
    public static void prepareStoredKeys() {
        final Context context = context();
        Runnable fetch = new Runnable() {
            @Override
            public void run() {
                if (OuidFacade.isEnabled(context)) {
                    storedOrRead("key_m", OuidFacade.getOuid(context));
                }
                OuidSdk.init(context);
                if (OuidSdk.getManager()) {
                    storedOrRead("key_e", OuidSdk.getOuid(context));
                }
                SdkLoader.loadLibrary();
                new SdkLoader().loadSdk(context, new SdkLoader.ResultCallback() {
                    @Override
                    public void onResult(String value) {
                        storedOrRead("key_a", value);
                    }
                });
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPools.workerPool.execute(fetch);
        } else {
            fetch.run();
        }
    }

    /** Adds a field to the JSON object of extra fields kept in MMKV. */
    public static void putJsonField(String key, String value) {
        try {
            String json = stored("json_fields");
            JSONObject fields = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
            fields.put(key, value);
            store("json_fields", fields.toString());
        } catch (Exception e) {
            // a stored value that is no JSON is replaced next time
            store("json_fields", "");
        }
    }

    // ---- hidden values: the runtime decodes nothing ----

    public static String decryptValue(String data, String key) {
        return data;
    }

    public static String decryptAesValue(String data, String key) {
        return data;
    }

    // ---- hex ----

    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return new byte[0];
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b));
        }
        return sb.toString();
    }

    // ---- values saved by the debug panel ----

    public static String getCachedStringC() { return stored("cached_string_c"); }
    public static void saveCachedStringC(String value) { store("cached_string_c", value); }
    public static String getCachedString() { return stored("cached_string"); }
    public static void saveCachedString(String value) { store("cached_string", value); }
    public static String getCachedValueB() { return stored("cached_value_b"); }
    public static void saveCachedValueB(String value) { store("cached_value_b", value); }
    public static String getUsbDebugKey() { return stored("usb_debug"); }
    public static void saveUsbDebugKey(String value) { store("usb_debug", value); }
    public static String getVersionKeyValue() { return stored("version"); }
    public static void saveVersionKeyValue(String value) { store("version", value); }
    public static String getChannelKey() { return stored("channel_key"); }
    public static void saveChannelKey(String value) { store("channel_key", value); }
    public static String getBaseKey() { return stored("base_key"); }
    public static void saveBaseKey(String value) { store("base_key", value); }
    public static String getChannelKeyValue() { return stored("channel_value"); }
    public static void saveChannelKeyValue(String value) { store("channel_value", value); }
    public static String getChargingKeyValue() { return stored("charging"); }
    public static void saveChargingKeyValue(String value) { store("charging", value); }
    public static String getDevModeKey() { return stored("dev_mode"); }
    public static void saveDevModeKey(String value) { store("dev_mode", value); }

    /** The panel's mode: 1 turns on debugging. */
    public static int getIntValue() {
        return MmkvStore.getInt(PREFIX + "mode", 0);
    }

    public static void saveIntValue(int value) {
        MmkvStore.putInt(PREFIX + "mode", value);
    }

    // ---- the lines the debug panel shows ----

    public static String getFirstDetail() { return Build.MANUFACTURER + " " + Build.MODEL; }
    public static String getSecondDetail() { return getSdkVersionInfo(); }
    public static String getThirdDetail() { return getPackageName(); }
    public static String getFourthDetail() { return getVersionName(); }
    public static String getFifthDetail() { return getChannel(); }
    public static String getSixthDetail() { return getDeviceTag(); }
    public static String getSeventhDetail() { return getCachedKeyB(); }
    public static String getEighthDetail() { return getNetworkType() + "/" + getOperatorType(); }
    public static String getLeadingPart() { return String.valueOf(DeviceInfoUtils.getScreenWidth(context())); }
    public static String getTrailingPart() { return String.valueOf(DeviceInfoUtils.getScreenHeight(context())); }
}
