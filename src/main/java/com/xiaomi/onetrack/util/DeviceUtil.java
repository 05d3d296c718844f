/*
 * Collects device identifiers and hardware facts and caches each one in a static field, so later
 * calls skip the lookup. Telephony IDs come from a chain of sources: methods looked up by
 * reflection in the static initializer, then TelephonyManager, then per-slot getters on dual-SIM
 * devices, each chain gated by app.device2.DeviceInfoUtils.canReadPhoneState. loadDeviceIds fills
 * firstDeviceId and secondDeviceId, which the primary and secondary accessors read and hash with
 * DigestUtils into separate caches, while readPrimaryIds fills primaryId for a second accessor
 * family. GAIDClient binds a service and speaks raw Binder to read an ID, and RomUtil reads a
 * package signature and a ROM property. Failures are logged and become empty strings or null
 * rather than exceptions.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import app.ouid.provider.OuidManager;
import io.util.IoUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every member is static and nothing is per instance; the caches below live for the whole process,
 * and clearSecondaryCache resets only gaid.
 */
public class DeviceUtil {

    /**
     * Upper length bound for isValidSubscriberId; the IMEI check itself uses IMEI_LEN.
     */
    public static final int IMEI_LENGTH = 15;
    /**
     * Lower length bound for isValidSubscriberId, so IDs shorter than six characters are rejected.
     */
    public static final int MIN_ID_LENGTH = 6;
    private static final String TAG;

    private static final String DEFAULT_NAME = null;
    private static final String DEFAULT_VALUE = null;
    /**
     * Exact length isValidImei requires; loadDeviceIds, readImeiList and readImeiListHooked accept
     * only 15-character values.
     */
    private static final int IMEI_LEN = 15;

    /**
     * Exact length isValidImei14 requires; readPrimaryIds accepts only 14-character values.
     */
    private static final int IMEI_14_LENGTH = 14;
    /**
     * Static method taking one String, invoked with a null receiver by callHookMethod; null when
     * the lookup fails, and callHookMethod then returns null.
     */
    private static Method hookMethod;
    /**
     * Method taking an int slot, invoked on hookInstance in readSubscriberIdsPre29 as a fallback
     * for both slots.
     */
    private static Method stringAtSlotMethod;
    /**
     * Method taking an int slot, invoked on a TelephonyManager by readImeiList; only looked up on
     * API 21 and later.
     */
    private static Method imeiAtSlotMethod;
    /**
     * Object returned by a no-argument static method of hookClass; listMethod, primaryListMethod
     * and stringAtSlotMethod are all invoked on it.
     */
    private static Object hookInstance;
    /**
     * No-argument method returning a List of strings, used by readImeiListHooked.
     */
    private static Method listMethod;
    /**
     * No-argument method returning a List of strings, used first by readPrimaryIds.
     */
    private static Method primaryListMethod;

    static {
        // Each lookup has its own try block, so a failure leaves only that group's fields null and
        // the later groups are still attempted.
        try {
            hookMethod = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 79))
                    .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 133), String.class);
        } catch (Throwable e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 201),
                    Base64DecryptUtils.decrypt(new byte[]{}, 69) + e.getMessage());
        }

        try {

            // Assignments run in order, so a failure part way leaves the earlier fields set and
            // the later ones null; for example, if getting hookInstance throws, the three methods
            // stay null.
            Class<?> hookClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 255));
            hookInstance = hookClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 186)).invoke(null);
            listMethod = hookClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 172));
            primaryListMethod = hookClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 74));
            stringAtSlotMethod = hookClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 49), int.class);
        } catch (Throwable e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 111),
                    Base64DecryptUtils.decrypt(new byte[]{}, 177) + e.getMessage());
        }

        try {
            // The lookup matches loadDeviceIds, which calls readImeiList, the only user of
            // imeiAtSlotMethod, only on API 21 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Class<?> hookClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 106));
                imeiAtSlotMethod = hookClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 11), int.class);
            }
        } catch (Throwable e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 7),
                    HexDecryptUtils.decrypt(new byte[]{}, 44) + e.getMessage());
        }
        // TAG is static final, so it must be assigned exactly once here; it is set after the three
        // lookups and is not used inside them.
        TAG = HexDecryptUtils.decrypt(new byte[]{}, 179);
    }

    /**
     * Filled only as a side effect of readPrimaryIds and never cleared, so once set it is returned
     * for the rest of the process.
     */
    private static String primaryId;

    /**
     * readPrimaryIds is called for its side effect on primaryId and its returned list is ignored;
     * the result is empty when the permission is missing or no 14-character ID passes.
     */
    private static String getPrimaryIdValue(Context context) {
        if (!TextUtils.isEmpty(primaryId)) {
            return primaryId;
        }

        readPrimaryIds(context);
        return TextUtils.isEmpty(primaryId) ? "" : primaryId;
    }

    /**
     * Slot 0 is always queried and slot 1 only when isDualSimDevice is true; invalid values are
     * dropped, so the result may be an empty list. Null means imeiAtSlotMethod is missing or an
     * invocation threw. For example, a 14-character value from slot 0 fails isValidImei and is
     * left out.
     */
    private static List<String> readImeiList(Context context) {
        if (DeviceUtil.imeiAtSlotMethod != null) {
            try {
                List<String> imeiList = new ArrayList<>();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                        Base64DecryptUtils.decrypt(new byte[]{}, 11));
                String imei1 = (String) DeviceUtil.imeiAtSlotMethod.invoke(telephonyManager, 0);
                if (DeviceUtil.isValidImei(imei1)) {
                    imeiList.add(imei1);
                }

                // A single-SIM device never queries slot 1, so its list holds at most one ID.
                if (DeviceUtil.isDualSimDevice()) {
                    String imei2 = (String) DeviceUtil.imeiAtSlotMethod.invoke(telephonyManager, 1);
                    if (DeviceUtil.isValidImei(imei2)) {
                        imeiList.add(imei2);
                    }
                }
                return imeiList;
            } catch (Exception e) {
                Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 66),
                        Base64DecryptUtils.decrypt(new byte[]{}, 201)
                                + e.getMessage());
                return null;
            }
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    private static List<String> readImeiListLegacy(Context context) {
        try {
            List<String> imeiList = new ArrayList<>();
            Class<?> cls = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 131));

            if (!DeviceUtil.isDualSimDevice()) {
                Method method = cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 58));
                TelephonyManager tm = (TelephonyManager) method.invoke(null);
                String id = tm.getDeviceId();
                if (DeviceUtil.isValidImei(id)) {
                    imeiList.add(id);
                }
            } else {
                Method getSim = cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 31), int.class);
                String id = ((TelephonyManager) getSim.invoke(null, 0)).getDeviceId();

                Method getSim2 = cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 176), int.class);
                String sim2Id = ((TelephonyManager) getSim2.invoke(null, 1)).getDeviceId();
                if (DeviceUtil.isValidImei(id)) {
                    imeiList.add(id);
                }

                if (DeviceUtil.isValidImei(sim2Id)) {
                    imeiList.add(sim2Id);
                }
            }

            return imeiList;
        } catch (Throwable e) {
            Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 48),
                    HexDecryptUtils.decrypt(new byte[]{}, 118)
                            + e.getMessage());
        }

        return null;
    }

    /**
     * Needs the phone-state permission or returns null. primaryListMethod is tried first and its
     * list is accepted only if every entry passes isValidImei14; it is then sorted in place and
     * its smallest entry becomes primaryId. Otherwise a TelephonyManager method chosen by SDK
     * level gives a single value, which is kept only if it is 14 characters.
     */
    @SuppressLint("MissingPermission")
    private static List<String> readPrimaryIds(Context context) {
        if (app.device2.DeviceInfoUtils.canReadPhoneState(context)) {
            if (primaryListMethod != null) {
                try {
                    List<String> ids = (List<String>) primaryListMethod.invoke(hookInstance);
                    if (ids != null && ids.size() > 0) {
                        if (!DeviceUtil.anyInvalidId(ids)) {
                            // The list returned by the reflected method is sorted in place, so
                            // getImeiListJson receives the same object already sorted
                            // lexicographically.
                            Collections.sort(ids);
                            primaryId = ids.get(0);
                            return ids;
                        }
                    }
                } catch (Exception e) {
                    Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 179),
                            HexDecryptUtils.decrypt(new byte[]{}, 46)
                                    + e.getMessage());
                }
            }

            try {
                Class<?> clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 51));
                // This local shadows the static field; the static one is written only through
                // DeviceUtil.primaryId after validation.
                String primaryId = null;

                TelephonyManager tm =
                        (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 24));

                if (clazz != null) {
                    // From API 26 (O) one method name is read and below it another; both are
                    // no-argument and invoked on the TelephonyManager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Method method =
                                clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 202));
                        if (method != null) {
                            primaryId = (String) method.invoke(tm);
                        }
                    } else {
                        Method method =
                                clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 161));
                        if (method != null) {
                            primaryId = (String) method.invoke(tm);
                        }
                    }
                }

                // A fallback value not 14 characters long, or matching the rejection pattern,
                // returns null and leaves the static primaryId unchanged.
                if (DeviceUtil.isValidImei14(primaryId)) {
                    List<String> ids = new ArrayList<>();
                    ids.add(primaryId);
                    DeviceUtil.primaryId = primaryId;
                    return ids;
                }
            } catch (Throwable e) {
                Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 229),
                        HexDecryptUtils.decrypt(new byte[]{}, 244)
                                + e.getMessage());
            }
        }

        return null;
    }

    /**
     * SCREENLAYOUT_SIZE values are ordered small, normal, large, xlarge, so the >= test is true
     * for the large and xlarge buckets.
     */
    private static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A signature match wins first; otherwise only a television UI mode type counts.
     * RomUtil.checkSignature caches its signature read, so repeat calls do not hit PackageManager
     * again.
     */
    private static boolean isSpecialDevice(Context context) {
        if (RomUtil.checkSignature(context)) {
            return true;
        } else {
            return (context.getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        }
    }

    /**
     * Returns whatever callHookMethod gives, so it can return null or the text "null".
     */
    public static String encodeViaHelper(String str) {
        return DeviceUtil.callHookMethod(str);
    }

    /**
     * Despite its name, primaryIdPlain holds the MD5 of getPrimaryId, which is the smallest
     * 15-character ID from loadDeviceIds. Empty input is never cached, so a later call after the
     * permission is granted can still succeed.
     */
    public static String getPrimaryIdEncodedC(Context context) {
        if (!TextUtils.isEmpty(primaryIdPlain)) {
            return primaryIdPlain;
        }

        String value = getPrimaryId(context);
        if (!TextUtils.isEmpty(value)) {
            primaryIdPlain = DigestUtils.md5(value);
            return primaryIdPlain;
        }

        return "";
    }

    /**
     * Same source as getPrimaryIdEncodedC but hashed with SHA-256 into its own cache, so the three
     * primary hashes never share a field.
     */
    public static String getPrimaryIdEncodedE(Context context) {
        if (!TextUtils.isEmpty(primaryIdEncodedE)) {
            return primaryIdEncodedE;
        }

        String value = getPrimaryId(context);
        if (!TextUtils.isEmpty(value)) {
            primaryIdEncodedE = DigestUtils.sha256(value);
            return primaryIdEncodedE;
        }

        return "";
    }

    /**
     * SHA-1 of the same value getPrimaryIdEncodedC hashes, cached in primaryIdDigest.
     */
    public static String getPrimaryIdDigest(Context context) {
        if (!TextUtils.isEmpty(primaryIdDigest)) {
            return primaryIdDigest;
        }

        String value = getPrimaryId(context);
        if (!TextUtils.isEmpty(value)) {
            primaryIdDigest = DigestUtils.sha1(value);
            return primaryIdDigest;
        }

        return "";
    }

    /**
     * Second entry of the sorted loadDeviceIds list; empty on single-SIM devices or when fewer
     * than two valid IDs were read.
     */
    public static String getSecondaryId(Context context) {
        if (!TextUtils.isEmpty(DeviceUtil.secondDeviceId)) {
            return DeviceUtil.secondDeviceId;
        } else {
            loadDeviceIds(context);
            if (!TextUtils.isEmpty(DeviceUtil.secondDeviceId)) {
                return DeviceUtil.secondDeviceId;
            }

            return "";
        }
    }

    /**
     * MD5 of getSecondaryId, cached only when the input is non-empty.
     */
    public static String getSecondaryIdEncodedC(Context context) {
        if (!TextUtils.isEmpty(secondaryIdEncodedCache)) {
            return secondaryIdEncodedCache;
        }

        String value = getSecondaryId(context);
        if (!TextUtils.isEmpty(value)) {
            secondaryIdEncodedCache = DigestUtils.md5(value);
            return secondaryIdEncodedCache;
        }

        return "";
    }

    /**
     * SHA-256 of getSecondaryId, kept in secondaryIdEncodedE.
     */
    public static String getSecondaryIdEncodedE(Context context) {
        if (!TextUtils.isEmpty(secondaryIdEncodedE)) {
            return secondaryIdEncodedE;
        }

        String value = getSecondaryId(context);
        if (!TextUtils.isEmpty(value)) {
            secondaryIdEncodedE = DigestUtils.sha256(value);
            return secondaryIdEncodedE;
        }

        return "";
    }

    /**
     * SHA-1 of getSecondaryId, kept in secondaryIdDigest.
     */
    public static String getSecondaryIdDigest(Context context) {
        if (!TextUtils.isEmpty(secondaryIdDigest)) {
            return secondaryIdDigest;
        }

        String value = getSecondaryId(context);
        if (!TextUtils.isEmpty(value)) {
            secondaryIdDigest = DigestUtils.sha1(value);
            return secondaryIdDigest;
        }

        return "";
    }

    /**
     * Unlike getPrimaryIdEncodedC, the input is the 14-character value from readPrimaryIds, not
     * the 15-character list from loadDeviceIds, so the two MD5 results can differ on the same
     * device.
     */
    public static String getPrimaryIdCached(Context context) {
        if (!TextUtils.isEmpty(primaryIdEncodedCache)) {
            return primaryIdEncodedCache;
        }

        String id = getPrimaryIdValue(context);
        if (!TextUtils.isEmpty(id)) {
            primaryIdEncodedCache = DigestUtils.md5(id);
            return primaryIdEncodedCache;
        }

        return "";
    }

    /**
     * SHA-256 of the readPrimaryIds value, cached in primaryIdEncoded.
     */
    public static String getPrimaryIdCachedE(Context context) {
        if (!TextUtils.isEmpty(primaryIdEncoded)) {
            return primaryIdEncoded;
        }

        String id = getPrimaryIdValue(context);
        if (!TextUtils.isEmpty(id)) {
            primaryIdEncoded = DigestUtils.sha256(id);
            return primaryIdEncoded;
        }

        return "";
    }

    /**
     * Only a non-empty property is cached, so an empty result reruns RomUtil.getRomProp, including
     * its file reads, on the next call.
     */
    public static String getRomName(Context context) {
        if (!TextUtils.isEmpty(romName)) {
            return romName;
        }

        String prop = RomUtil.getRomProp(context);
        if (!TextUtils.isEmpty(prop)) {
            romName = prop;
            return prop;
        }


        return "";
    }

    /**
     * readSerial already stores a non-empty serial in serialNumber itself; the assignment here
     * repeats that.
     */
    public static String getSerialNumber(Context context) {
        if (!TextUtils.isEmpty(serialNumber)) {
            return serialNumber;
        }

        String serial = readSerial(context);
        if (!TextUtils.isEmpty(serial)) {
            serialNumber = serial;
        } else {
            return "";
        }

        return serialNumber;
    }

    /**
     * MD5 of the serial, cached in serialEncodedCache.
     */
    public static String getSerialNumberEncoded(Context context) {
        if (!TextUtils.isEmpty(serialEncodedCache)) {
            return serialEncodedCache;
        }

        String value = getSerialNumber(context);
        if (!TextUtils.isEmpty(value)) {
            serialEncodedCache = DigestUtils.md5(value);
            return serialEncodedCache;
        }

        return "";
    }

    /**
     * SHA-256 of the serial, stored in the field named serialEncoded.
     */
    public static String getSerialNumberDigest(Context context) {
        if (!TextUtils.isEmpty(serialEncoded)) {
            return serialEncoded;
        }

        String value = getSerialNumber(context);
        if (!TextUtils.isEmpty(value)) {
            serialEncoded = DigestUtils.sha256(value);
            return serialEncoded;
        }

        return "";
    }

    /**
     * Tries ContentResolver.getType on a fixed URI first, then a static method found by name that
     * takes a ContentResolver; only a non-empty String is accepted and cached. Any Throwable in
     * either step gives an empty string, and nothing is cached, so the next call tries again.
     */
    public static String getMediaType(Context context) {
        if (!TextUtils.isEmpty(mediaTypeValue)) {
            return mediaTypeValue;
        }

        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 184));
            String type = resolver.getType(uri);
            if (!TextUtils.isEmpty(type)) {
                mediaTypeValue = type;
                return type;
            }
            Class<?> claz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 130));
            Method method = claz.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 87), ContentResolver.class);
            Object value = method.invoke(null, context.getContentResolver());
            if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                mediaTypeValue = (String) value;
                return mediaTypeValue;
            }
        } catch (Throwable e) {
            Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 210),
                    HexDecryptUtils.decrypt(new byte[]{}, 53)
                            + e.getMessage());
        }

        return "";
    }

    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(DeviceUtil.gaid)) {
            return DeviceUtil.gaid;
        } else if (GAIDClient.isLimitAdTrackingEnabled(context)) {
            return "";

        } else {
            // fetchGaid binds again for its own query, so an uncached call can make two bindings,
            // each able to block up to 30 seconds in getBinderBlocking.
            String id = GAIDClient.fetchGaid(context);
            if (!TextUtils.isEmpty(id)) {
                DeviceUtil.gaid = id;
                return DeviceUtil.gaid;
            }
        }
        return "";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The result is passed on without a fallback, unlike getHookedDeviceId, so it can be null.
     */
    public static String getHookedDeviceIdAlt() {
        return callHookMethod(HexDecryptUtils.decrypt(new byte[]{}, 15));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getHookedBrand() {
        return callHookMethod(Base64DecryptUtils.decrypt(new byte[]{}, 154));
    }

    // rounds a byte count up to a whole gigabyte size that is a power of two (or small step)
    private static long roundUpToPowerUnit(long minimum) {
        // Rounds a byte count up to a whole number of decimal gigabytes. At 8e9 bytes and above it
        // takes the next power of two of the truncated gigabyte count: 58e9 gives 58, log2 is
        // about 5.86, ceil 6, so 64. Below that it adds one to the truncated count: 5.5e9 gives 6.
        // If truncation leaves the value under the input, nextPowerOfTwoUnit picks the step
        // instead.
        long base = 1000000000L;
        long value;
        if (minimum >= 8000000000L) {
            value = (long) Math.pow(2, Math.ceil(Math.log((minimum / base)) / Math.log(2)));
        } else {
            value = minimum / base + 1;
        }
        value *= base;
        if (value < minimum) {
            value = nextPowerOfTwoUnit(minimum);
        }

        return (value / base);
    }

    /**
     * Divides by 1000 up to three times while the value exceeds 900 and returns the truncated
     * result without its unit. For example 12.5e9 becomes 12.5e6, 12500, 12.5, then 12; 950
     * becomes 0; 500 stays 500.
     */
    public static long formatBytes(long bytes) {
        long value = bytes;
        float flt = (float) value;
        if (flt > 900) {
            flt = flt / 1000;
        }
        if (flt > 900) {
            flt = flt / 1000;
        }
        if (flt > 900) {
            flt = flt / 1000;
        }

        return (long) flt;
    }

    /**
     * Walks the products 1, 2, 4 up to 512 at each scale, multiplying the scale by 1000 once the
     * power passes 512, and returns the first product at least minimum. For 3000 the steps 1 to
     * 512 are too small, then 1000 and 2000, and 4000 is returned; any minimum of 1 or less
     * returns 1.
     */
    private static long nextPowerOfTwoUnit(long minimum) {
        long powerTwo = 1;
        long scaleUnit = 1;

        while (true) {
            long product = powerTwo * scaleUnit;
            if (product >= minimum) {
                return product;
            }

            powerTwo <<= 1;

            if (powerTwo > 512) {
                scaleUnit *= 1000;
                powerTwo = 1;
            }
        }
    }

    /**
     * Binds a service found through a fixed intent action and package, waits for its binder in
     * AdvertisingConnection, and reads values through AdvertisingIdProxy transactions; the private
     * constructor keeps it static-only.
     */
    public static class GAIDClient {
        private static final String TAG = null;

        /**
         * Returns empty when isGooglePlayInstalled is false, when bindService fails, or on any
         * exception, including the InterruptedException getBinderBlocking throws after its
         * 30-second wait. The result of transaction 1 can itself be null, which getGaid treats as
         * empty.
         */
        public static String fetchGaid(Context context) {
            String result = "";

            if (!isGooglePlayInstalled(context)) {
                Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 51),
                        Base64DecryptUtils.decrypt(new byte[]{}, 169));
                return result;
            }

            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 196));
                intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 153));

                // BIND_AUTO_CREATE starts the remote service if it is not running, so the callback
                // can arrive after this call returns.
                boolean bindSucc = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (!bindSucc) {
                    return result;
                }

                IBinder binder = connection.getBinderBlocking();
                AdvertisingIdProxy proxy = new AdvertisingIdProxy(binder);
                result = proxy.getAdvertisingId();
            } catch (Exception e) {
                Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 177),
                        HexDecryptUtils.decrypt(new byte[]{}, 148), e);
                return "";
            } finally {
                // Runs on every path after the try is entered, so each call releases its own
                // connection before returning.
                context.unbindService(connection);
            }

            return result;
        }

        /**
         * Uses transaction code 2 with the argument true. Every failure path returns false, so an
         * unreachable service is read as tracking not limited, and getGaid then goes on to
         * fetchGaid.
         */
        public static boolean isLimitAdTrackingEnabled(Context context) {
            if (!isGooglePlayInstalled(context)) {
                Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 9),
                        Base64DecryptUtils.decrypt(new byte[]{}, 151));
                return false;
            }

            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 48));
                intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 198));
                boolean bindSucc =
                        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (!bindSucc) {
                    return false;
                }

                IBinder binder = connection.getBinderBlocking();
                AdvertisingIdProxy proxy = new AdvertisingIdProxy(binder);
                boolean enabled = proxy.queryLimitAdTracking(true);
                return enabled;
            } catch (Exception e) {
                Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 142),
                        Base64DecryptUtils.decrypt(new byte[]{}, 127), e);
            } finally {
                context.unbindService(connection);
            }

            return false;
        }

        /**
         * Passes flag value 16384 to getPackageInfo and catches only NameNotFoundException; any
         * other exception from PackageManager propagates to the caller.
         */
        private static boolean isGooglePlayInstalled(Context context) {
            try {
                context.getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 55), 16384);

                return true;

            } catch (PackageManager.NameNotFoundException ex) {
                return false;
            }
        }

        private GAIDClient() {
        }

        /**
         * Hands the binder from the service callback to the waiting caller through wait and
         * notifyAll on this object; disconnected stops later calls from waiting once the service
         * has gone.
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            private boolean disconnected = false;
            private static final int TIMEOUT_MS = 30000;
            private IBinder binder;

            private AdvertisingConnection() {
            }

            /**
             * Returns at once if connected, returns null without waiting after a disconnect, and
             * otherwise waits up to TIMEOUT_MS and throws InterruptedException if the binder is
             * still null.
             */
            public IBinder getBinderBlocking() throws InterruptedException {
                if (binder != null) {
                    return binder;
                }

                if (binder == null && !disconnected) {
                    // 30s
                    synchronized (this) {
                        // wait requires holding this monitor, the same one onServiceConnected
                        // takes before notifyAll, so the wake-up and the binder write are seen
                        // together.
                        wait(TIMEOUT_MS);

                        if (binder == null) {
                            throw new InterruptedException(HexDecryptUtils.decrypt(new byte[]{}, 111));
                        }
                    }
                }

                return binder;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Setting the binder and notifying under the same lock wakes any caller blocked in
                // getBinderBlocking.
                synchronized (this) {
                    this.binder = service;
                    this.notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the binder and setting disconnected makes later getBinderBlocking calls
                // return null without waiting.
                disconnected = true;
                binder = null;
            }
        }

        /**
         * Hand-written Binder client: each call writes a fixed interface token, sends a fixed
         * transaction code, and reads a reply in the layout the remote side defines.
         */
        public static final class AdvertisingIdProxy
                implements IInterface {
            private IBinder remote;

            public AdvertisingIdProxy(IBinder binder) {
                remote = binder;
            }

            /**
             * Flags 0 make transact a blocking two-way call; readException rethrows any exception
             * the remote side reported, and the parcels are recycled in finally, so they go back
             * to the pool on failure too. Returns empty when no binder was given.
             */
            public String getAdvertisingId() throws RemoteException {
                if (remote == null) {
                    return "";
                }

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 155));
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The boolean travels as an int, 1 for true and 0 for false, and any non-zero reply
             * int reads as true; with no binder the answer is false.
             */
            public boolean queryLimitAdTracking(boolean limitAding) throws RemoteException {
                if (remote == null) {
                    return false;
                }

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 113));
                    data.writeInt(limitAding ? 1 : 0);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }

    /**
     * Lazily filled caches; the string accessors store only non-empty results, so an empty answer
     * is recomputed on the next call.
     */
    private static String primaryIdDigest;
    private static String secondaryIdDigest;
    private static String primaryIdEncoded;
    private static String legacyDigest;
    private static String serialEncoded;
    /**
     * Null means not yet computed; unlike the string caches, a false result is cached too.
     */
    private static Boolean signatureMatch;
    private static String deviceType;
    /**
     * listFetched is written after fetchedIds, and both are volatile, so a thread that sees true
     * also sees the stored list. It stays false until a read happens with the permission granted.
     */
    private static volatile boolean listFetched;
    private static volatile List<String> fetchedIds;
    /**
     * Smallest and second-smallest IDs from the sorted loadDeviceIds list; secondDeviceId is set
     * only when at least two IDs exist.
     */
    private static volatile String firstDeviceId;
    private static volatile String secondDeviceId;
    private static String romName;
    private static String serialNumber;
    private static String mediaTypeValue;
    private static String gaid;

    /**
     * Holds the MD5 written by getPrimaryIdEncodedC.
     */
    private static String primaryIdPlain;
    /**
     * Holds the MD5 written by getSecondaryIdEncodedC.
     */
    private static String secondaryIdEncodedCache;
    /**
     * Holds the MD5 of the readPrimaryIds value written by getPrimaryIdCached.
     */
    private static String primaryIdEncodedCache;
    /**
     * Holds the MD5 of the serial written by getSerialNumberEncoded.
     */
    private static String serialEncodedCache;
    /**
     * Holds the SHA-256 written by getPrimaryIdEncodedE.
     */
    private static String primaryIdEncodedE;
    /**
     * Holds the SHA-256 written by getSecondaryIdEncodedE.
     */
    private static String secondaryIdEncodedE;

    /**
     * Returns MD5 hashes in the sorted order of loadDeviceIds, or an empty list, never null.
     * add(i, ...) relies on no earlier entry being skipped; every source behind loadDeviceIds
     * keeps only values that passed isValidImei, so no entry is empty and the index equals the
     * list size.
     */
    public static List<String> getAllIdsEncoded(Context context) {
        List<String> result = loadDeviceIds(context);
        List<String> list = new ArrayList<>();

        if (result == null || result.isEmpty()) {
            return list;
        }

        for (int i = 0; i < result.size(); i++) {
            if (!TextUtils.isEmpty(result.get(i))) {
                list.add(i, DigestUtils.md5(result.get(i)));
            }
        }

        return list;
    }

    /**
     * read device imei list
     *
     * @param context context
     * @return device imei list
     */
    @SuppressLint("MissingPermission")
    public static List<String> loadDeviceIds(Context context) {
        // The first read with the permission is final for the process: later calls return
        // fetchedIds even when it is null or empty. Sources are tried in order:
        // readImeiListHooked, then readImeiList on API 21 and later or readImeiListLegacy below.
        // Without the permission it returns null and leaves listFetched false, so a later call
        // after the grant reads again.
        List<String> imeiList = null;
        boolean canRead = app.device2.DeviceInfoUtils.canReadPhoneState(context);
        if (canRead) {
            if (listFetched) {
                // This early return skips the sort and the first and second assignments; the first
                // successful call has already done them, on the same list object.
                return fetchedIds;
            }
            imeiList = DeviceUtil.readImeiListHooked();

            if (null == imeiList || imeiList.isEmpty()) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    imeiList = DeviceUtil.readImeiList(context);
                } else {
                    imeiList = DeviceUtil.readImeiListLegacy(context);
                }
            }

            fetchedIds = imeiList;
            listFetched = true;
        }

        if (imeiList != null && !imeiList.isEmpty()) {
            // The sort is lexicographic, which for equal-length digit strings is numeric order:
            // with "862000000000005" and "861000000000003" the first becomes firstDeviceId.
            Collections.sort(imeiList);
            DeviceUtil.firstDeviceId = imeiList.get(0);
            if (imeiList.size() >= 2) {
                DeviceUtil.secondDeviceId = imeiList.get(1);
            }
        }

        return imeiList;
    }

    /**
     * get device imei list (separated by commas and enclosed by brackets)
     *
     * @param context context
     * @return imei list string
     */
    public static String getImeiListJson(Context context) {
        // Uses the 14-character readPrimaryIds source, orders it with ImeiComparator, replaces
        // each entry with DigestUtils.mask in place and returns List.toString, for example "[a,
        // b]". Empty when the list is null or anything throws.
        String result = "";
        try {
            List<String> imeiList = readPrimaryIds(context);
            if (imeiList != null) {
                Collections.sort(imeiList, new ImeiComparator());
                for (int i = 0; i < imeiList.size(); i++) {
                    imeiList.set(i, DigestUtils.mask(imeiList.get(i)));
                }
                result = imeiList.toString();
            }
        } catch (Throwable throwable) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 164),
                    HexDecryptUtils.decrypt(new byte[]{}, 27), throwable);
        }
        return result;
    }

    /**
     * read device subscriber id list
     *
     * @param context context
     * @return subscriber id list
     */
    @SuppressLint("MissingPermission")
    public static List<String> readSubscriberIds(Context context) {
        // Null without the permission or on any throwable. A dual-SIM device always yields two
        // entries, with "" standing in for an invalid slot so that index 0 is slot 0 and index 1
        // is slot 1; single SIM yields zero or one entry.
        boolean canPhoneState = app.device2.DeviceInfoUtils.canReadPhoneState(context);
        if (!canPhoneState) {
            return null;
        }

        List<String> subscriberIdList = new ArrayList<>();
        try {
            if (isDualSimDevice()) {
                String subscriberId1;
                String subscriberId2;
                Class<?> tmCls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 249));
                // From API 22 subscription lookups go through SubscriptionManager; API 29 (Q) and
                // later use readSubscriberIdsPost29, older levels readSubscriberIdsPre29.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    TelephonyManager tm =
                            (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 136));
                    SubscriptionManager subscriptionManager =
                            (SubscriptionManager) context.getSystemService(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 94)
                            );
                    Class<?> sbCls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 22));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Each helper is called twice, once per index, so every reflective lookup
                        // for both slots runs twice per call.
                        subscriberId1 = readSubscriberIdsPost29(tmCls, sbCls, tm,
                                subscriptionManager)[0];
                        subscriberId2 = readSubscriberIdsPost29(tmCls, sbCls, tm,
                                subscriptionManager)[1];
                    } else {
                        subscriberId1 = readSubscriberIdsPre29(tmCls, sbCls, tm,
                                subscriptionManager)[0];
                        subscriberId2 = readSubscriberIdsPre29(tmCls, sbCls, tm,
                                subscriptionManager)[1];
                    }
                } else {
                    byte[] encodedName = new byte[]{88, 61, 73, 13, 104, 14, 111, 26, 118, 2};
                    // Below API 22, static int-slot getters on tmCls return per-slot
                    // TelephonyManager objects whose getSubscriberId is read directly.
                    Method getSim = tmCls.getMethod(HexDecryptUtils.decrypt(encodedName, 63), int.class);
                    subscriberId1 = ((TelephonyManager) getSim.invoke(null, 0)).getSubscriberId();
                    Method getSim2 = tmCls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 137), int.class);
                    subscriberId2 = ((TelephonyManager) getSim2.invoke(null, 1)).getSubscriberId();
                }

                if (!isValidSubscriberId(subscriberId1)) {
                    subscriberId1 = "";
                }
                subscriberIdList.add(subscriberId1);

                if (!isValidSubscriberId(subscriberId2)) {
                    subscriberId2 = "";
                }
                subscriberIdList.add(subscriberId2);
            } else {
                TelephonyManager tm =
                        (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 86));
                String subscriberId = tm.getSubscriberId();
                if (isValidSubscriberId(subscriberId)) {
                    subscriberIdList.add(subscriberId);
                }
            }

            return subscriberIdList;
        } catch (SecurityException e) {
            Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 129),
                    Base64DecryptUtils.decrypt(new byte[]{}, 16));
        } catch (Throwable e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 232),
                    Base64DecryptUtils.decrypt(new byte[]{}, 94)
                            + e.getMessage());
        }

        return null;
    }

    /**
     * read device serial number
     *
     * @param context context
     * @return serial number
     */
    @SuppressLint("MissingPermission")
    public static String readSerial(Context context) {
        // From API 26 (O) the serial comes from a static no-argument method found by name, and
        // only with the phone-state permission; earlier levels read Build.SERIAL. An empty value
        // or one equal to a fixed string gives "" and leaves serialNumber unchanged.
        String serial = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canReadPhoneState = app.device2.DeviceInfoUtils.canReadPhoneState(context);
            if (canReadPhoneState) {
                try {
                    Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 153));
                    Method method = cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 114));
                    if (null != method) {
                        serial = (String) method.invoke(null);
                    }
                } catch (Throwable e) {
                    Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 194),
                            Base64DecryptUtils.decrypt(new byte[]{}, 142)
                                    + e.getMessage());
                }
            }
        } else {
            serial = Build.SERIAL;
        }

        if (TextUtils.isEmpty(serial) || HexDecryptUtils.decrypt(new byte[]{}, 150).equals(serial)) {
            return "";
        }
        // Writing the cache here means getSerialNumber and the serial hashes pick up the value
        // even when readSerial is called directly.
        DeviceUtil.serialNumber = serial;

        return DeviceUtil.serialNumber;
    }

    /**
     * get device subscriber id list (separated by commas and enclosed by brackets)
     *
     * @param context context
     * @return subscriber id list string
     */
    public static String getSubscriberIdListJson(Context context) {
        // Masks every entry, including the "" placeholders of an empty dual-SIM slot, and returns
        // the List.toString text; empty when readSubscriberIds gives null or anything throws.
        String result = "";
        try {
            List<String> subscriberIdList = readSubscriberIds(context);
            if (subscriberIdList != null) {
                for (int i = 0; i < subscriberIdList.size(); i++) {
                    subscriberIdList.set(i, DigestUtils.mask(subscriberIdList.get(i)));
                }
                result = subscriberIdList.toString();
            }
        } catch (Throwable throwable) {
            Logger.error(Logger.resolveTag(HexDecryptUtils.decrypt(new byte[]{}, 203)),
                    Base64DecryptUtils.decrypt(new byte[]{}, 97), throwable);
        }
        return result;
    }

    /**
     * get device type name
     *
     * @param context context
     * @return device type name
     */
    public static String getDeviceTypeName(Context context) {
        // isHookEnabled is checked before isSpecialDevice and either match is cached; the default
        // name is returned without caching, so both checks rerun on each call.
        if (!TextUtils.isEmpty(DeviceUtil.deviceType)) {
            return DeviceUtil.deviceType;
        }

        if (isHookEnabled()) {
            DeviceUtil.deviceType = HexDecryptUtils.decrypt(new byte[]{}, 146);
            return DeviceUtil.deviceType;
        } else if (isSpecialDevice(context)) {
            DeviceUtil.deviceType = Base64DecryptUtils.decrypt(new byte[]{}, 103);
            return DeviceUtil.deviceType;
        }

        return Base64DecryptUtils.decrypt(new byte[]{}, 42);
    }

    /**
     * Whether the signature of the checked package matches the expected one.
     *
     * @param context the context
     * @return true if it matches
     */
    public static boolean isSignatureMatch(Context context) {
        // Caches the Boolean once per process; a false result is kept too, so a signature that
        // changes later is not seen.
        if (signatureMatch == null) {
            signatureMatch = RomUtil.checkSignature(context);
        }
        return signatureMatch;
    }

    /**
     * Not cached here; every call goes to OaidProvider's shared instance.
     */
    public static String getOaid(Context context) {
        return OaidProvider.getInstance().getOaid(context);
    }

    /**
     * API 17 and later use getRealSize, the full display size; older levels use getSize, which can
     * exclude system decorations. The height (size.y) is passed before the width (size.x) to the
     * format string.
     */
    public static String getScreenResolution(Context context) {
        WindowManager wm =
                (WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 242));
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }

        return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 253), size.y, size.x);
    }

    /**
     * Smallest valid 15-character ID from loadDeviceIds, or empty when none was read or the
     * permission is missing.
     */
    public static String getPrimaryId(Context context) {
        if (!TextUtils.isEmpty(DeviceUtil.firstDeviceId)) {
            return DeviceUtil.firstDeviceId;
        } else {
            loadDeviceIds(context);
            if (!TextUtils.isEmpty(DeviceUtil.firstDeviceId)) {
                return DeviceUtil.firstDeviceId;
            }

            return "";
        }
    }

    /**
     * A property read through callHookMethod that equals the expected value marks the device as
     * dual-SIM; otherwise Build.DEVICE is compared against seven fixed names. A null property
     * result simply fails the equals check.
     */
    private static boolean isDualSimDevice() {
        String expected = HexDecryptUtils.decrypt(new byte[]{}, 252);
        String result = callHookMethod(HexDecryptUtils.decrypt(new byte[]{}, 187));
        if (expected.equals(result)) {
            return true;
        }
        String device = Build.DEVICE;

        return Base64DecryptUtils.decrypt(new byte[]{}, 110).equals(device) ||
                Base64DecryptUtils.decrypt(new byte[]{}, 141).equals(device) ||
                HexDecryptUtils.decrypt(new byte[]{}, 238).equals(device) ||
                HexDecryptUtils.decrypt(new byte[]{}, 125).equals(device) ||
                HexDecryptUtils.decrypt(new byte[]{}, 82).equals(device) ||
                Base64DecryptUtils.decrypt(new byte[]{}, 144).equals(device) ||
                HexDecryptUtils.decrypt(new byte[]{}, 85).equals(device);
    }

    /**
     * Returns null when hookMethod was not found or the call throws. If the invoked method returns
     * null, String.valueOf turns it into the four-character text "null", which TextUtils.isEmpty
     * does not treat as empty.
     */
    private static String callHookMethod(String name) {
        String result = null;
        try {
            if (hookMethod != null) {
                result = String.valueOf(hookMethod.invoke(null, name));
            }
        } catch (Exception e) {
            Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 136),
                    Base64DecryptUtils.decrypt(new byte[]{}, 96)
                            + e.getMessage());
        }
        return result;
    }

    /**
     * matches must cover the whole string, so a 15-character value is rejected only when the
     * entire value fits the pattern.
     */
    private static boolean isValidImei(String imei) {
        return imei != null && imei.length() == DeviceUtil.IMEI_LEN &&
                !imei.matches(HexDecryptUtils.decrypt(new byte[]{}, 179));
    }

    /**
     * Same rule as isValidImei with a length of exactly 14 and its own pattern.
     */
    private static boolean isValidImei14(String imei14) {
        return imei14 != null && imei14.length() == IMEI_14_LENGTH &&
                !imei14.matches(HexDecryptUtils.decrypt(new byte[]{}, 39));
    }

    /**
     * Accepts lengths 6 to 15 inclusive: a 10-character ID passes unless it fits the pattern, and
     * a 5- or 16-character one fails.
     */
    private static boolean isValidSubscriberId(String sid) {
        return sid != null &&
                sid.length() >= MIN_ID_LENGTH &&
                sid.length() <= IMEI_LENGTH &&
                !sid.matches(Base64DecryptUtils.decrypt(new byte[]{}, 201));
    }

    /**
     * Falls back to Build.MODEL when the property is empty, so a missing hookMethod, where
     * callHookMethod gives null, yields the model name.
     */
    public static String getHookedDeviceId() {
        try {
            String deviceId = callHookMethod(Base64DecryptUtils.decrypt(new byte[]{}, 15));
            return TextUtils.isEmpty(deviceId) ? getModel() : deviceId;
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 30),
                    HexDecryptUtils.decrypt(new byte[]{}, 239), e);
        }
        return "";
    }

    /**
     * Uses OuidManager.callSystemProperty with "" as default and falls back to Build.DEVICE when
     * the property is empty; "" only if the call throws.
     */
    public static String getHookedDevice() {
        String deviceInfo;
        try {
            deviceInfo = OuidManager.callSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 145), "");
            return TextUtils.isEmpty(deviceInfo) ? Build.DEVICE : deviceInfo;
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 179),
                    HexDecryptUtils.decrypt(new byte[]{}, 195),
                    e);
        }
        return "";
    }

    /**
     * Unlike getSystemPropB there is no catch here, so an exception from callSystemProperty
     * reaches the caller.
     */
    public static String getSystemPropA() {
        return OuidManager.callSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 6), "");
    }

    public static String getSystemPropB() {
        try {
            return OuidManager.callSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 138), "");
        } catch (Exception e) {
            Logger.error(Logger.resolveTag(Base64DecryptUtils.decrypt(new byte[]{}, 188)),
                    HexDecryptUtils.decrypt(new byte[]{}, 211), e);
        }
        return "";
    }

    /**
     * Total size of the external storage volume divided by 2^30 and truncated: 64,000,000,000
     * bytes gives 59. The pre-API-18 int getters are widened to long before multiplying, so the
     * product is computed in long.
     */
    public static long getTotalStorageGb() {
        StatFs statFs =
                new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long blockCount;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        }
        return (blockSize * blockCount) / 1073741824L;
    }

    /**
     * Same total as getTotalStorageGb but rounded up by roundUpToPowerUnit to a decimal gigabyte
     * step, so 58e9 bytes formats as 64 rather than the 54 binary gigabytes.
     */
    public static String getTotalStorageText() {
        StatFs statFs =
                new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long blockCount;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        }
        long totalStorage = blockSize * blockCount;
        totalStorage = roundUpToPowerUnit(totalStorage);

        return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 199), totalStorage);
    }

    /**
     * Free blocks on the external storage volume, scaled by formatBytes: 12.5e9 free bytes gives
     * 12.
     */
    public static long getAvailableStorage() {
        StatFs statFs =
                new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long blockCount;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getAvailableBlocks();
        }
        long result = blockSize * blockCount;
        return (formatBytes(result));
    }

    /**
     * Skipped on devices isLegacyDevice flags. The list is all-or-nothing: a single entry failing
     * isValidImei, or an empty or null list, returns null, and loadDeviceIds moves on to the next
     * source.
     */
    private static List<String> readImeiListHooked() {
        if (DeviceUtil.listMethod != null && !DeviceUtil.isLegacyDevice()) {
            try {
                List<String> list = (List<String>) listMethod.invoke(hookInstance);
                if (list != null && list.size() > 0) {
                    if (!DeviceUtil.anyInvalidImei(list)) {
                        return list;
                    }
                }
            } catch (Exception e) {
                Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 105),
                        Base64DecryptUtils.decrypt(new byte[]{}, 192)
                                + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Stops at the first invalid entry; an empty list gives false, which is why callers check the
     * size first.
     */
    private static boolean anyInvalidImei(List<String> list) {
        for (String id : list) {
            if (!DeviceUtil.isValidImei(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as anyInvalidImei using the 14-character rule.
     */
    private static boolean anyInvalidId(List<String> list) {
        for (String id : list) {
            if (!DeviceUtil.isValidImei14(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each slot maps to a subscription-id array from a SubscriptionManager method and only element
     * 0 is passed to a TelephonyManager method; API 21 uses long ids, later levels int ids. An
     * empty array or any reflective failure ends the method, leaving the remaining entries null,
     * which readSubscriberIds then turns into "".
     */
    private static String[] readSubscriberIdsPre29(Class<?> tmCls, Class<?> sbCls,
                                                   TelephonyManager tm, SubscriptionManager sm) {
        String[] subIds = new String[2];

        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt == Build.VERSION_CODES.LOLLIPOP) {
                long[] subscriptionId =
                        (long[]) sbCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 72), int.class)
                                .invoke(sm, 0);
                Method getSubscriberId =
                        tmCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 147), long.class);
                subIds[0] = (String) getSubscriberId.invoke(tm, subscriptionId[0]);
            } else {
                int[] subscriptionId =
                        (int[]) sbCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 143), int.class)
                                .invoke(sm, 0);
                Method getSubscriberId =
                        tmCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 188), int.class);
                subIds[0] = (String) getSubscriberId.invoke(tm, subscriptionId[0]);
            }
            // When slot 0 fails validation and stringAtSlotMethod exists, both slots come from it
            // and the method returns at once, skipping the slot-1 lookup below.
            if (!isValidSubscriberId(subIds[0]) && stringAtSlotMethod != null && hookInstance != null) {
                subIds[0] = (String) stringAtSlotMethod.invoke(hookInstance, 0);
                subIds[1] = (String) stringAtSlotMethod.invoke(hookInstance, 1);
                return subIds;
            }
            if (sdkInt == Build.VERSION_CODES.LOLLIPOP) {
                long[] subscriptionId =
                        (long[]) sbCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 202), int.class)
                                .invoke(sm, 1);
                Method getSubscriberId =
                        tmCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 224), long.class);
                subIds[1] = (String) getSubscriberId.invoke(tm, subscriptionId[0]);
            } else {
                int[] subscriptionId =
                        (int[]) sbCls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 161), int.class)
                                .invoke(sm, 1);
                Method getSubscriberId =
                        tmCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 136), int.class);
                subIds[1] = (String) getSubscriberId.invoke(tm, subscriptionId[0]);
            }
        } catch (Exception e) {
            Logger.warn(
                    HexDecryptUtils.decrypt(new byte[]{}, 50),
                    Base64DecryptUtils.decrypt(new byte[]{}, 253) + e);
        }
        return subIds;
    }

    /**
     * The two slots sit in separate try blocks, so a failure on slot 0 still lets slot 1 be read.
     * A null id array leaves that entry null, and only the first subscription id of each slot is
     * used.
     */
    private static String[] readSubscriberIdsPost29(Class<?> tmCls, Class<?> sbCls,
                                                    TelephonyManager tm, SubscriptionManager sm) {
        final String[] subIds = new String[2];
        try {
            Method getSub =
                    sbCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 218), int.class);
            int[] ids = (int[]) getSub.invoke(sm, 0);
            if (ids != null) {
                Method getSb =
                        tmCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 113), int.class);
                subIds[0] = (String) getSb.invoke(tm, ids[0]);
            }
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 99),
                    HexDecryptUtils.decrypt(new byte[]{}, 171)
                            + e);
        }

        try {
            Method getSub =
                    sbCls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 74), int.class);
            int[] ids = (int[]) getSub.invoke(sm, 1);
            if (ids != null) {
                Method getSb =
                        tmCls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 100), int.class);
                subIds[1] = (String) getSb.invoke(tm, ids[0]);
            }
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 169),
                    HexDecryptUtils.decrypt(new byte[]{}, 171)
                            + e);
        }
        return subIds;
    }

    /**
     * Always false on API 21 and later. Below that, a device counts as legacy when Build.DEVICE
     * equals one of two names, or a third name together with a matching callHookMethod result, or
     * a property equals one of four values, or Build.MODEL equals one fixed name. The property is
     * read before any device-name test runs.
     */
    private static boolean isLegacyDevice() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String device = Build.DEVICE;
        String property = callHookMethod(Base64DecryptUtils.decrypt(new byte[]{}, 246));

        return HexDecryptUtils.decrypt(new byte[]{}, 6).equals(device) ||
                HexDecryptUtils.decrypt(new byte[]{}, 229).equals(device) ||
                (Base64DecryptUtils.decrypt(new byte[]{}, 37).equals(device)
                        && Base64DecryptUtils.decrypt(new byte[]{}, 6)
                        .equals(callHookMethod(Base64DecryptUtils.decrypt(new byte[]{}, 97)))) ||
                Base64DecryptUtils.decrypt(new byte[]{}, 66).equals(property) ||
                HexDecryptUtils.decrypt(new byte[]{}, 83).equals(property) ||
                Base64DecryptUtils.decrypt(new byte[]{}, 122).equals(property) ||
                HexDecryptUtils.decrypt(new byte[]{}, 134).equals(property) ||
                HexDecryptUtils.decrypt(new byte[]{}, 27).equals(Build.MODEL);
    }

    /**
     * The static Boolean field on the first class wins when it can be read. If the lookup throws,
     * or the field is null and unboxing throws, the Throwable is caught and a static (String,
     * boolean) method on a second class is tried with a FALSE default; false when both fail.
     */
    private static boolean isHookEnabled() {
        Class<?> clazz;
        try {
            clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 139));
            if (clazz != null) {
                Field field = clazz.getField(Base64DecryptUtils.decrypt(new byte[]{}, 146));
                return (Boolean) field.get(null);
            }
        } catch (Throwable e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 16),
                    HexDecryptUtils.decrypt(new byte[]{}, 123)
                            + e.getMessage());
        }

        try {
            clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 56));
            if (clazz != null) {
                Method method = clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 146),
                        String.class, boolean.class);
                return (Boolean) method.invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 19), Boolean.FALSE);
            }
        } catch (Throwable e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 85),
                    HexDecryptUtils.decrypt(new byte[]{}, 154)
                            + e.getMessage());
        }

        return false;
    }

    /**
     * Only gaid is reset, so the next getGaid checks tracking and binds again; every other cache
     * keeps its value.
     */
    public static void clearSecondaryCache() {
        gaid = null;
    }

    /**
     * Checks one package's signing signature against a fixed value and reads a ROM name from
     * settings, properties or files; the private constructor keeps it static-only.
     */
    public static class RomUtil {
        private static final String KEY_SETTINGS = HexDecryptUtils.decrypt(new byte[]{}, 117);
        private static final String KEY_PRODUCT = Base64DecryptUtils.decrypt(new byte[]{}, 179);
        private static final String KEY_BRAND = Base64DecryptUtils.decrypt(new byte[]{}, 24);
        private static final String KEY_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 113);
        private static final String KEY_PATH = Base64DecryptUtils.decrypt(new byte[]{}, 224);
        /**
         * Signature.equals compares the encoded signature bytes, so a match means the package's
         * first signature has exactly these bytes.
         */
        private final static Signature S =
                new Signature(Base64DecryptUtils.decrypt(new byte[]{}, 236));

        /**
         * One-element cache of the package's first signature; once the array exists it is never
         * refilled, so a null read, for example a missing package, stays a non-match for the rest
         * of the process.
         */
        private static Signature[] targetSignatures;

        /**
         * Whether the checked package is signed with the expected signature.
         *
         * @param context the context
         * @return the boolean
         */
        public static boolean checkSignature(Context context) {
            if (targetSignatures == null) {
                targetSignatures = new Signature[1];
                targetSignatures[0] = getPackageSignature(context);
            }
            // Null-checks the cached entry first, because getPackageSignature returns null on any
            // failure.
            return targetSignatures[0] != null && targetSignatures[0].equals(S);
        }

        /**
         * Gets the rom property.
         *
         * @param context the context
         * @return the rom property, or empty string
         */
        public static String getRomProp(Context context) {
            // On API 17 and later a non-empty Settings.Global value is returned at once, and any
            // exception there is ignored. Otherwise the source is picked from Build.PRODUCT, a
            // helper property and detectRomVersion: the helper property itself, or the first line
            // of one of three files. The result is trimmed; "" when empty or on an exception.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    String romName =
                            Settings.Global.getString(context.getContentResolver(),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 132));
                    if (!TextUtils.isEmpty(romName)) {
                        return romName;
                    }
                } catch (Exception ignore) {
                }
            }
            try {
                String product = Build.PRODUCT;
                String property = DeviceUtil.encodeViaHelper(HexDecryptUtils.decrypt(new byte[]{}, 83));
                String value = detectRomVersion();
                boolean useAltPath;
                // When the detected version differs from a fixed value, or the product is one of
                // two names, useAltPath depends on two further product names; otherwise useAltPath
                // is true.
                if (!TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 86), value)
                        || HexDecryptUtils.decrypt(new byte[]{}, 79).equals(product)
                        || Base64DecryptUtils.decrypt(new byte[]{}, 184).equals(product)) {
                    byte[] encodedProduct = new byte[]{68, 88, 103, 102, 97, 104, 108, 116, 72, 50, 111, 90, 99, 81, 61, 61, 10};
                    useAltPath = Base64DecryptUtils.decrypt(encodedProduct, 108).equals(product)
                            || HexDecryptUtils.decrypt(new byte[]{}, 25).equals(product);
                } else {
                    useAltPath = true;
                }

                String result;
                // && binds tighter than ||, so the second branch runs for the second product name
                // with a matching property, or for the third product name whatever the property
                // is.
                if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 243), product)) {
                    result = DeviceUtil.encodeViaHelper(Base64DecryptUtils.decrypt(new byte[]{}, 108));
                } else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 178), product)
                        && TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 181), property)
                        || TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 54), product)) {
                    result = readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 162));
                } else if (useAltPath) {
                    result = readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 216));
                } else {
                    result = readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 83));
                }

                if (!TextUtils.isEmpty(result)) {
                    return result.trim();
                }
            } catch (Exception e) {
                Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 61),
                        HexDecryptUtils.decrypt(new byte[]{}, 29), e);
            }

            return "";
        }

        /**
         * Asks PackageManager for the signatures of a fixed package name with GET_SIGNATURES; any
         * exception, including a missing package, yields null.
         */
        private static Signature getPackageSignature(Context context) {
            Signature signature = null;
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(HexDecryptUtils.decrypt(new byte[]{}, 137), PackageManager.GET_SIGNATURES);
                signature = firstSignature(packageInfo);

            } catch (Exception ignored) {
            }
            return signature;
        }

        /**
         * Only the first signature is compared; null when the info or its array is missing or
         * empty.
         */
        private static Signature firstSignature(PackageInfo packageInfo) {
            if (packageInfo != null
                    && packageInfo.signatures != null
                    && packageInfo.signatures.length > 0) {
                return packageInfo.signatures[0];
            }

            return null;
        }

        /**
         * Reads at most the first line through a 512-character buffer. An empty file, a missing
         * file or a read error all give "", and closeQuietly in finally releases the reader on
         * every path, including when it was never opened.
         */
        private static String readFirstLine(String filePath) {
            StringBuilder result = new StringBuilder();
            BufferedReader reader = null;
            try {
                reader =
                        new BufferedReader(
                                new InputStreamReader(new FileInputStream(filePath)),
                                512
                        );
                String line = null;
                if ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            } catch (Exception e) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                        HexDecryptUtils.decrypt(new byte[]{}, 125), e);
            } finally {
                IoUtils.closeQuietly(reader);
            }

            return result.toString();
        }

        /**
         * Gets an instance through a static no-argument method (the receiver given to invoke is
         * ignored for static methods), parses one of its values as an int, and compares it with
         * four static fields of a second class in order; the first match picks the version string.
         * No match or any throwable gives "".
         */
        private static String detectRomVersion() {
            String version = "";
            try {
                Class<?> buildClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 228));
                Method getInstance = buildClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 188));
                Object instance = getInstance.invoke(buildClass);

                Method getValue = buildClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 172));
                Object current = getValue.invoke(instance);
                int currentValue = Integer.parseInt(String.valueOf(current));

                Class<?> versionClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 46));
                // A failed field read returns null, String.valueOf makes that the text "null" and
                // parseInt throws, so detection ends with "" even if a later field would have
                // matched.
                if (currentValue == Integer.parseInt(String.valueOf((Object) readStaticField(versionClass,
                        HexDecryptUtils.decrypt(new byte[]{}, 175))))) {
                    version = HexDecryptUtils.decrypt(new byte[]{}, 71);
                } else if (currentValue == Integer.parseInt(String.valueOf((Object) readStaticField(versionClass,
                        Base64DecryptUtils.decrypt(new byte[]{}, 230))))) {
                    version = HexDecryptUtils.decrypt(new byte[]{}, 237);
                } else if (currentValue == Integer.parseInt(String.valueOf((Object) readStaticField(versionClass,
                        Base64DecryptUtils.decrypt(new byte[]{}, 68))))) {
                    version = HexDecryptUtils.decrypt(new byte[]{}, 36);
                } else if (currentValue == Integer.parseInt(String.valueOf((Object) readStaticField(versionClass,
                        HexDecryptUtils.decrypt(new byte[]{}, 1))))) {
                    version = Base64DecryptUtils.decrypt(new byte[]{}, 97);
                }
            } catch (Throwable e) {
                Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 14),
                        HexDecryptUtils.decrypt(new byte[]{}, 228)
                                + e.getMessage());
            }
            return version;
        }

        /**
         * setAccessible lets private fields be read; the unchecked cast to T is not checked here,
         * and failures are logged and return null.
         */
        private static <T> T readStaticField(Class<?> clazz, String name) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(null);
            } catch (Exception e) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 210),
                        HexDecryptUtils.decrypt(new byte[]{}, 54), e);
            }
            return null;
        }

        private RomUtil() {
        }
    }
}
