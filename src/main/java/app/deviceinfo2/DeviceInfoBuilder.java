/*
 * Builds JSON objects describing the running app, any named package, the device, and a common set
 * of locale, network and identifier values. Each method creates a new JSONObject, fills it with
 * values from DeviceInfoUtils, NetUtils, DeviceInfo and related helpers under keys produced by
 * decrypt calls, and returns it. buildAppInfo reuses buildPackageInfo with the context's own
 * package name. No state is kept between calls; DeviceInfo.isPropertyMarkerPresent decides which
 * identifier fields go into the common and device objects.
 */
package app.deviceinfo2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.core.util.Logger;
import app.core.util.DeviceInfo;
import app.core.util.SdkContext;
import app.core.util.UuidUtils;
import app.device2.DeviceInfoUtils;
import app.network.NetUtils;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoBuilder {
    /**
     * Returns null for a null context before reading the package name, so callers must handle a
     * null result.
     */
    public static JSONObject buildAppInfo(Context context) {
        if (context == null) return null;
        return buildPackageInfo(context, context.getPackageName());
    }

    /**
     * Has no null guard on context, unlike the package builders; the context goes straight to the
     * network and identifier helpers.
     */
    public static JSONObject buildCommonInfo(Context context) {
        JSONObject commonObj = new JSONObject();
        // The first exception stops filling, and keys already put stay in place, so the caller may
        // get a partial object rather than null.
        try {
            commonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 235), DeviceInfoUtils.getLocaleString());
            commonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 238), DeviceInfoUtils.getLanguage2());
            commonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 107), DeviceInfoUtils.getOaid());
            commonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 71), DeviceInfoUtils.getChannel());
            commonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 32), NetUtils.getNetworkType2(context));
            commonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 228), NetUtils.getNetStateName(context));
            commonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 88), NetUtils.getOperatorCode(context));
            commonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), UuidUtils.generate());
            commonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 221), SdkContext.isAllowed());
            // The set of identifiers collected depends on the device type
            if (DeviceInfo.isPropertyMarkerPresent()) {
                // When the marker is present, only these two identifier fields are added in place
                // of the eight in the other branch.
                commonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 82), AdvertisingIdHelper.d().c());
                commonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 235), DeviceInfo.queryReflectedFlag(context));
            } else {
                // Uses the same decrypt arguments as the reflected flag in the marker branch, so
                // both branches fill what is likely one key with different values.
                commonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 235), DeviceInfoUtils.getHashedImei(context));
                commonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 91), DeviceInfoUtils.getDeviceId(context));
                commonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 103), DeviceInfo.queryReflectedString(context));
                commonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), DeviceInfoUtils.getAndroidId(context));
                commonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), NetUtils.getEncodedIp());
                commonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 220), DeviceInfo.readSecondaryChannel(context));
                commonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), DeviceInfo.readTertiaryChannel(context));
                commonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 227), DeviceInfo.readPrimaryChannel(context));
            }
            // Added after the branch in both cases, so it is missing whenever any earlier put
            // throws.
            commonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 226), DeviceInfoUtils.getUserAgent());
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 145), e);
        }
        return commonObj;
    }

    /**
     * Returns null for a null context or a null or empty package name; otherwise always returns an
     * object, possibly partial.
     */
    public static JSONObject buildPackageInfo(Context context, String packageName) {
        if (context == null) return null;
        if (TextUtils.isEmpty(packageName)) return null;
        JSONObject packageObj = new JSONObject();
        try {
            // Root status is put first, so it is present even if the version-code lookup throws.
            packageObj.put(HexDecryptUtils.decrypt(new byte[]{}, 86), DeviceInfoUtils.getRootStatus());
            packageObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 243), packageName);
            packageObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 239), DeviceInfoUtils.getAppVersionCode(context, packageName));
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 84), e);
        }
        return packageObj;
    }

    /**
     * Returns a non-null object even if a helper throws; fields after the failing one are left
     * out.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject deviceObj = new JSONObject();
        try {
            deviceObj.put(HexDecryptUtils.decrypt(new byte[]{}, 8), DeviceInfoUtils.getMinScreenPixels(context));
            deviceObj.put(HexDecryptUtils.decrypt(new byte[]{}, 216), DeviceInfoUtils.getMaxScreenPixels(context));
            // The cast truncates the density, for example 2.75 becomes 2.
            deviceObj.put(HexDecryptUtils.decrypt(new byte[]{}, 233), (int) DeviceInfoUtils.getScreenDensity(context));
            deviceObj.put(HexDecryptUtils.decrypt(new byte[]{}, 89), Build.MODEL);
            deviceObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), Build.DEVICE);
            deviceObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 98), DeviceInfoUtils.getOsVersion(context));
            deviceObj.put(HexDecryptUtils.decrypt(new byte[]{}, 199), DeviceInfoUtils.getOsIncrementalVersion());
            deviceObj.put(HexDecryptUtils.decrypt(new byte[]{}, 187), DeviceInfoUtils.getRegionCode());
            deviceObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 98), DeviceInfo.getDeviceKind());
            // Lowercasing with Locale.US keeps the result the same whatever the device locale,
            // avoiding locale-specific case rules.
            deviceObj.put(HexDecryptUtils.decrypt(new byte[]{}, 99), Build.MANUFACTURER.toLowerCase(Locale.US));
            // The same marker check is repeated below to decide whether the two extra identifier
            // fields are added.
            deviceObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 128), DeviceInfo.isPropertyMarkerPresent());
            // The value is a fixed decrypted string, not a device reading.
            deviceObj.put(HexDecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 9));
            if (DeviceInfo.isPropertyMarkerPresent()) {
                // The cached IMEI and stored preference value are sent only on devices where the
                // marker is present.
                deviceObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 185), DeviceInfoUtils.getCachedImei());
                deviceObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), DeviceInfoUtils.getPrefKeyValue());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 66), e);
        }
        return deviceObj;
    }
}
