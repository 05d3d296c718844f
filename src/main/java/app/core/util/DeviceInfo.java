/*
 * Exposes the device flags cached by AdEngine and reads channel strings through
 * ReflectiveChannelReader. It also asks two reflectively loaded static methods for a boolean and a
 * string, passing each the context's ContentResolver. The reflective queries never throw: a
 * missing class, a missing method, a failed call or a wrong result type yields false or an empty
 * string. getDeviceKind folds the three flags into one label.
 */
package app.core.util;

import android.content.ContentResolver;
import android.content.Context;

import app.device2.ReflectiveChannelReader;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Arrays;
import java.util.HashSet;

public final class DeviceInfo {
    static {
        new HashSet<>(Arrays.asList(Base64DecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 203), Base64DecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 148)));
    }

    public static String getDeviceKind() {
        // Checks run in a fixed priority: property suffix, then build type, then incremental
        // version, then the default label. If both the suffix flag and the build-type flag are
        // true, the suffix label wins. The last label is returned only when all three flags are
        // false.
        return isPropertySuffixMatched() ? HexDecryptUtils.decrypt(new byte[]{}, 138) : isBuildTypeMatched() ? Base64DecryptUtils.decrypt(new byte[]{}, 219) : isIncrementalMatched() ? HexDecryptUtils.decrypt(new byte[]{}, 192) : Base64DecryptUtils.decrypt(new byte[]{}, 21);
    }

    public static boolean isBuildTypeMatched() {
        return AdEngine.buildTypeMatches;
    }

    public static boolean queryReflectedFlag(Context context) {
        String className = Base64DecryptUtils.decrypt(new byte[]{}, 184);
        Class<?> clazz;
        try {
            // A missing class returns false before the method name is decoded.
            clazz = Class.forName(className);
        } catch (Exception e) {
            return false;
        }
        String methodName = HexDecryptUtils.decrypt(new byte[]{}, 73);
        try {
            // Invoking with a null receiver works only for a static method. An instance method, a
            // null context or any exception from the call ends in the catch and gives false.
            Object result = clazz.getDeclaredMethod(methodName, ContentResolver.class).invoke(null, context.getContentResolver());
            // A null or non-Boolean result is never cast and also falls through to false.
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (Exception e) {
            // falls through to the default value
        }
        return false;
    }

    public static boolean isPropertySuffixMatched() {
        return AdEngine.propertySuffixMatches;
    }

    public static boolean isIncrementalMatched() {
        return AdEngine.incrementalMatches;
    }

    public static String readSecondaryChannel(Context context) {
        // Thin delegate; null and failure behavior comes from ReflectiveChannelReader, as it does
        // in the other two channel readers.
        return ReflectiveChannelReader.getSecondaryChannel(context);
    }

    public static String readTertiaryChannel(Context context) {
        return ReflectiveChannelReader.getTertiaryChannel(context);
    }

    public static String queryReflectedString(Context context) {
        String className = HexDecryptUtils.decrypt(new byte[]{}, 27);
        Class<?> clazz;
        try {
            // Mirrors queryReflectedFlag, but every failure path returns an empty string instead
            // of false.
            clazz = Class.forName(className);
        } catch (Exception e) {
            return "";
        }
        String methodName = HexDecryptUtils.decrypt(new byte[]{}, 166);
        try {
            Object result = clazz.getDeclaredMethod(methodName, ContentResolver.class).invoke(null, context.getContentResolver());
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Exception e) {
            // falls through to the default value
        }
        return "";
    }

    public static String readPrimaryChannel(Context context) {
        return ReflectiveChannelReader.getPrimaryChannel(context);
    }

    public static boolean isPropertyMarkerPresent() {
        return AdEngine.propertyContainsMarker;
    }
}
