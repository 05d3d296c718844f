/*
 * Collects device, screen, locale, package and identifier data through static helpers, and starts
 * apps or APK installs. The IMEI and device-ID getters look in a volatile in-memory field first,
 * then in a PrefsStore that store() builds lazily, and query the system only after both. A
 * non-empty result from the system is written back to the store. Screen extents are cached in
 * cachedMinPixels and cachedMaxPixels, where zero means unset; the user agent is cached in
 * userAgent, where empty means unset. Many values come from ReflectInvoker lookups keyed by
 * decrypted strings, and most failures are caught and turned into null, empty or negative
 * sentinels.
 */
package app.device2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FileProvider;

import app.core.util.StringUtils;
import app.core.util.PrefsStore;
import app.core.util.Logger;
import app.core.util.HashHexUtils;
import app.core.util.SdkContext;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * Lint checks for permissions, hardware IDs and WifiManager leaks are silenced. Only the IMEI path
 * checks a permission at runtime, through canReadPhoneState.
 */
@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceInfoUtils {

    // Built lazily by store(). It is volatile so that the double-checked locking there publishes a
    // fully constructed instance to other threads.
    public static volatile PrefsStore prefsStore;
    // Holds the IMEI in memory; null or empty means not loaded. A failed lookup caches nothing, so
    // the next call tries again.
    public static volatile String cachedImei;
    // Same pattern as cachedImei: null or empty sends getDeviceId back to the store and then to
    // the MAC lookup.
    public static volatile String cachedDeviceId;
    // Empty means not computed. It stays empty if the WebView lookup throws, so the next
    // getUserAgent call retries. It is not volatile.
    public static String userAgent = "";
    // Shorter screen side in pixels; zero means unset. The min and max of width and height do not
    // depend on orientation, so the cached value still holds after rotation.
    public static volatile int cachedMinPixels;
    public static volatile int cachedMaxPixels;

    // The outer check skips the lock once the store exists. The inner check stops two threads that
    // both saw null from each building a store.
    public static PrefsStore store() {
        if (prefsStore == null) {
            synchronized (DeviceInfoUtils.class) {
                if (prefsStore == null) {
                    prefsStore = new PrefsStore(HexDecryptUtils.decrypt(new byte[]{}, 124));
                }
            }
        }
        return prefsStore;
    }

    // The context is ignored; the result is the release string of the OS.
    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    // Returns the first decrypted string only when both ReflectInvoker.invoke lookups yield null.
    // If either lookup returns a value, it returns the second.
    public static String getRootStatus() {
        Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 143), new Object[]{});
        Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 44), new Object[]{});
        if (ReflectInvoker.invoke(HexDecryptUtils.decrypt(new byte[]{}, 30)) == null
                && ReflectInvoker.invoke(HexDecryptUtils.decrypt(new byte[]{}, 186)) == null) {
            return HexDecryptUtils.decrypt(new byte[]{}, 117);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 59);
    }

    // Adding 0.5 before truncation rounds to the nearest pixel. For example, 10dp at density 2.75
    // gives 27.5 + 0.5 = 28.0, which becomes 28. Negative inputs truncate toward zero, so rounding
    // is not symmetric.
    public static int dipToPx(Context context, float f) {
        return (int) ((context.getResources().getDisplayMetrics().density * f) + 0.5f);
    }

    public static String getPrefKeyValue() {
        return ReflectInvoker.invokeWithFallback(Base64DecryptUtils.decrypt(new byte[]{}, 40), "");
    }

    // Null when the package is absent or the lookup throws, because getPackageInfoSafe swallows
    // errors. A found package can still carry a null versionName.
    public static String getAppVersionName(Context context, String str) {
        PackageInfo packageInfoSafe = getPackageInfoSafe(context, str, 0);
        if (packageInfoSafe != null) {
            return packageInfoSafe.versionName;
        }
        return null;
    }

    // Uses Locale.toString form, language and country joined by an underscore, for example en_US.
    public static String getLocaleString() {
        return Locale.getDefault() != null ? Locale.getDefault().toString() : "";
    }

    // Returns false when the package has no launch intent, which includes packages that are not
    // installed. Any exception from the lookup or from startActivity is logged and also reported
    // as false.
    public static boolean launchApp(Context context, String str) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(str);
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 50), e);
            return false;
        }
    }

    // Points an intent at the file at path str; its action and MIME type come from decrypted
    // strings. Failures are logged and the method returns without telling the caller, so it cannot
    // tell whether an installer was shown.
    public static void installApk(Context context, String str) {
        try {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 173));
            Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 239));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setFlags replaces any existing flags. The read grant lets the receiving app open
                // the content URI, and NEW_TASK lets a non-activity context start the activity.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 140), new File(str)), Base64DecryptUtils.decrypt(new byte[]{}, 182));
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 207), e);
                    // Returns early because the intent has no data to act on.
                    return;
                }
            } else {
                intent.setDataAndType(Uri.fromFile(new File(str)), HexDecryptUtils.decrypt(new byte[]{}, 137));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e2) {
            Logger.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 11), e2);
        }
    }

    // Returns -1 when the resources cannot be read, a value no real density takes.
    public static float getScreenDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 221), e);
            return -1.0f;
        }
    }

    // A thread without a looper gets null from myLooper and so compares false.
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        // 48 is the night-mode mask 0x30 and 32 is night-yes 0x20. The configuration read is the
        // application's, not that of the passed context. A null context returns false.
        return (context.getApplicationContext().getResources().getConfiguration().uiMode & 48) == 32;
    }

    public static String getLanguage2() {
        // Falls back to the default locale's language when the reflective lookup gives null or
        // empty.
        String str = ReflectInvoker.invokeWithFallback(Base64DecryptUtils.decrypt(new byte[]{}, 157), "");
        return TextUtils.isEmpty(str) ? Locale.getDefault().getLanguage() : str;
    }

    public static String getRegionCode() {
        // The fallback is a decrypted default rather than an empty string.
        return ReflectInvoker.invokeWithFallback(HexDecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 131));
    }

    public static boolean isPackageInstalled(Context context, String str) {
        PackageInfo packageInfoSafe = getPackageInfoSafe(context, str, 0);
        // Requires both a PackageInfo and its applicationInfo.
        return packageInfoSafe != null && packageInfoSafe.applicationInfo != null;
    }

    public static String getOsIncrementalVersion() {
        // Substitutes a decrypted default when INCREMENTAL is null or empty.
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? Base64DecryptUtils.decrypt(new byte[]{}, 63) : Build.VERSION.INCREMENTAL;
    }

    // getRealMetrics reports the full display, including areas taken by system bars; the older
    // branch uses resource metrics, which can exclude them. For example, a 1080x2340 real display
    // caches 2340.
    public static int getMaxScreenPixels(Context context) {
        if (cachedMaxPixels == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 7))).getDefaultDisplay().getRealMetrics(displayMetrics);
                cachedMaxPixels = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                cachedMaxPixels = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return cachedMaxPixels;
    }

    public static String getChannel() {
        return ReflectInvoker.invokeWithFallback(Base64DecryptUtils.decrypt(new byte[]{}, 171), "");
    }

    // Every SDK above P returns false without checking. On P, a ReflectInvoker result is compared
    // with a decrypted value; on a match, one decrypted permission name is checked. Otherwise, and
    // on all earlier versions, a different decrypted name is checked. The check passes this
    // process's own pid and uid.
    public static boolean canReadPhoneState(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return false;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            String str = ReflectInvoker.invoke(HexDecryptUtils.decrypt(new byte[]{}, 210));
            if (HexDecryptUtils.decrypt(new byte[]{}, 198).equals(str)) {
                return context.checkPermission(HexDecryptUtils.decrypt(new byte[]{}, 188), android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return context.checkPermission(HexDecryptUtils.decrypt(new byte[]{}, 56), android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    // The inverse of dipToPx with the same rounding. For example, 28px at density 2.75 gives 10.18
    // + 0.5, which truncates to 10.
    public static int pxToDip(Context context, float f) {
        return (int) ((f / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    // Mirrors getMaxScreenPixels but keeps the shorter side. For example, 1080x2340 caches 1080.
    public static int getMinScreenPixels(Context context) {
        if (cachedMinPixels == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 60))).getDefaultDisplay().getRealMetrics(displayMetrics);
                cachedMinPixels = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                cachedMinPixels = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return cachedMinPixels;
    }

    // Matches only a process whose name equals the package name exactly, so processes with a
    // ":suffix" name are not considered. Even for the main process, the method returns true only
    // when importance is exactly 400. Foreground or visible states, a null or empty process list,
    // or a missing ActivityManager all give false.
    public static boolean isAppProcessRunning(Application application) {
        ActivityManager activityManager = (ActivityManager) application.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 28));
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo == null) {
                    continue;
                } else {
                    String str = runningAppProcessInfo.processName;
                    // importance 400: the process is kept in the background/cached state
                    if (!TextUtils.isEmpty(str) && TextUtils.equals(str, application.getPackageName()) && runningAppProcessInfo.importance == 400) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Returns a HashHexUtils hash of the IMEI rather than the raw value. When no IMEI is found it
    // returns null, not the hash of an empty string.
    public static String getHashedImei(Context context) {
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            return HashHexUtils.hashString(imei);
        }
        return null;
    }

    // Returns -1 when package info is unavailable and -2 when the package exists but its
    // application is disabled. Otherwise it returns the int versionCode.
    public static int getAppVersionCode(Context context, String str) {
        PackageInfo packageInfoSafe = getPackageInfoSafe(context, str, 0);
        if (packageInfoSafe == null) {
            return -1;
        }
        if (packageInfoSafe.applicationInfo.enabled) {
            return packageInfoSafe.versionCode;
        }
        return -2;
    }

    // A non-empty ReflectInvoker result is returned at once. Otherwise, on N and later, a static
    // method of a decrypted class is invoked reflectively, and its result is asked for a count. If
    // that count is a positive Integer, element 0 is fetched and a method on it supplies the
    // string. Any reflective exception returns str as it stands at that point.
    public static String getOaid() {
        String str = ReflectInvoker.invokeWithFallback(Base64DecryptUtils.decrypt(new byte[]{}, 12), "");
        try {
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Class<?> cls = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 246));
                Object obj = cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 28)).invoke(null);
                Object size = obj.getClass().getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 107)).invoke(obj);
                if (size instanceof Integer && (Integer) size > 0) {
                    Object invoke = obj.getClass().getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 148), Integer.TYPE).invoke(obj, 0);
                    Object invoke2 = invoke.getClass().getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 71)).invoke(invoke);
                    if (invoke2 instanceof String) {
                        str = (String) invoke2;
                    }
                }
            }
        } catch (Exception e) {
            return str;
        }
        try {
            if (TextUtils.isEmpty(str)) {
                str = Locale.getDefault().getCountry();
            }
        } catch (Exception e2) {
        }
        return str;
    }

    // Reads the current-orientation width from resource metrics on every call; unlike the min and
    // max getters, nothing is cached.
    public static int getScreenWidth(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    // Version name of the calling app's own package.
    public static String getCurrentAppVersionName(Context context) {
        return getAppVersionName(context, context.getPackageName());
    }

    // Below M, the MAC comes from WifiManager's connection info; from M on, it comes from
    // getWlanMac. Any exception, such as a null service or null connection info, yields null.
    public static String getWifiMacAddress(Context context) {
        try {
            String macAddress;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 38));
                macAddress = wifiManager.getConnectionInfo().getMacAddress();
            } else {
                macAddress = getWlanMac();
            }
            return macAddress;
        } catch (Exception e) {
            return null;
        }
    }

    // Hashes a Settings.Secure value whose key is decrypted. Any exception during the read or the
    // hashing returns an empty string.
    public static String getAndroidId(Context context) {
        try {
            return HashHexUtils.hashString(Settings.Secure.getString(context.getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 201)));
        } catch (Exception e) {
            return "";
        }
    }

    // Reads the current-orientation height from resource metrics on every call, with no caching.
    public static int getScreenHeight(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    // Lookup order is the in-memory field, then the store, then a hash of the Wi-Fi MAC, which is
    // written back to the store. When no MAC is found nothing is cached, so every later call
    // repeats the store and MAC lookups. The result, possibly null, is logged on every call.
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = store().getString(HexDecryptUtils.decrypt(new byte[]{}, 172), null);
            if (TextUtils.isEmpty(cachedDeviceId)) {
                String wifiMacAddress = getWifiMacAddress(context);
                if (!TextUtils.isEmpty(wifiMacAddress)) {
                    cachedDeviceId = HashHexUtils.hashString(wifiMacAddress);
                    store().putString(Base64DecryptUtils.decrypt(new byte[]{}, 212), cachedDeviceId);
                }
            }
        }
        Logger.logInfo(HexDecryptUtils.decrypt(new byte[]{},243), Base64DecryptUtils.decrypt(new byte[]{}, 96) + cachedDeviceId);
        return cachedDeviceId;
    }

    // A null or empty userAgent triggers computation. The method is unsynchronized, so concurrent
    // first calls can each compute and assign.
    public static String getUserAgent() {
        if (StringUtils.isNotEmpty(userAgent)) {
            return userAgent;
        }
        // Looper.prepare throws if a looper already exists on the thread, hence the null check.
        // The WebView branch needs a looper thread.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // From API 17, getDefaultUserAgent returns the string without creating a WebView.
                // The context comes from SdkContext, not from a parameter.
                userAgent = WebSettings.getDefaultUserAgent(SdkContext.getContext());
            } else {
                userAgent = new WebView(SdkContext.getContext()).getSettings().getUserAgentString();
            }
        } catch (Exception e) {
        }
        return userAgent;
    }

    // Walks the network interfaces and picks the first whose name equals a decrypted name and has
    // a non-empty hardware address. Each byte is formatted with a decrypted pattern and appended.
    public static String getWlanMac() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return null;
            }
            String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 42);
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface nextElement = networkInterfaces.nextElement();
                if (nextElement != null && TextUtils.equals(decrypt, nextElement.getName())) {
                    byte[] hardwareAddress = nextElement.getHardwareAddress();
                    if (hardwareAddress != null && hardwareAddress.length > 0) {
                        StringBuilder sb2 = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            sb2.append(String.format(HexDecryptUtils.decrypt(new byte[]{}, 102), Byte.valueOf(b)));
                        }
                        int length = sb2.length();
                        if (length > 0) {
                            // Deletes exactly one character, the last one of the joined per-byte
                            // output.
                            sb2.deleteCharAt(length - 1);
                        }
                        return sb2.toString();
                    }
                }
            }
            // Null when no interface matches or none has an address; exceptions such as
            // SocketException also give null.
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // Uses the same three-tier lookup as getDeviceId. It returns null, caching nothing, when
    // context is null or canReadPhoneState fails, which is always the case above P. Exceptions are
    // swallowed, so the caller gets whatever cachedImei then holds.
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(cachedImei)) {
            cachedImei = store().getString(Base64DecryptUtils.decrypt(new byte[]{}, 44), null);
            if (TextUtils.isEmpty(cachedImei)) {
                try {
                    if (context == null || !canReadPhoneState(context)) {
                        return null;
                    }
                    // The cast relies on the decrypted service name resolving to a
                    // TelephonyManager; a null service just leaves cachedImei unset.
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 60));
                    if (telephonyManager != null) {
                        cachedImei = telephonyManager.getDeviceId();
                    }
                    if (!TextUtils.isEmpty(cachedImei)) {
                        store().putString(HexDecryptUtils.decrypt(new byte[]{}, 155), cachedImei);
                    }
                } catch (Exception e) {
                }
            }
        }
        return cachedImei;
    }

    // Any exception, including NameNotFoundException for a missing package, becomes null. The
    // flags i are passed through unchanged; every caller shown passes 0.
    public static PackageInfo getPackageInfoSafe(Context context, String str, int i) {
        try {
            return context.getPackageManager().getPackageInfo(str, i);
        } catch (Exception e) {
            return null;
        }
    }

    // Carries the same -1 and -2 sentinels as getAppVersionCode.
    public static int getCurrentAppVersionCode(Context context) {
        return getAppVersionCode(context, context.getPackageName());
    }

    // Does not read cachedImei. It returns a ReflectInvoker lookup with an empty-string fallback.
    public static String getCachedImei() {
        return ReflectInvoker.invokeWithFallback(Base64DecryptUtils.decrypt(new byte[]{}, 44), "");
    }

    // Prefers the application context. A null context, or one with no application context, is
    // returned as given.
    public static Context getAppContext(Context context) {
        return (context == null || context.getApplicationContext() == null) ? context : context.getApplicationContext();
    }
}
