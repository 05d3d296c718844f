/*
 * Computes four device flags once, when the class loads, from Build fields and system properties
 * read through ReflectInvoker, and keeps them in public constants that DeviceInfo returns. The
 * static block must set incrementalMatches before buildTypeMatches, because the build-type flag
 * requires the incremental flag to be false.
 */
package app.core.util;

import android.os.Build;
import android.text.TextUtils;

import app.device2.ReflectInvoker;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class AdEngine extends Build {
    public static final boolean incrementalMatches;
    public static final boolean buildTypeMatches;
    public static final boolean propertySuffixMatches;
    public static final boolean propertyContainsMarker;

    static {
        // The isEmpty check stops matches from running on a null or empty INCREMENTAL value, and
        // either case leaves the flag false.
        incrementalMatches = !TextUtils.isEmpty(Build.VERSION.INCREMENTAL) && Build.VERSION.INCREMENTAL.matches(HexDecryptUtils.decrypt(new byte[]{}, 12));
        // Because the incremental flag must be false here, incrementalMatches and buildTypeMatches
        // can never both be true.
        buildTypeMatches = Base64DecryptUtils.decrypt(new byte[]{}, 1).equals(Build.TYPE) && !incrementalMatches;
        propertySuffixMatches = ReflectInvoker.invokeWithFallback(Base64DecryptUtils.decrypt(new byte[]{}, 109), "").endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 248)) || ReflectInvoker.invokeWithFallback(HexDecryptUtils.decrypt(new byte[]{}, 148), "").endsWith(HexDecryptUtils.decrypt(new byte[]{}, 89));
        // The result of this comparison is not used
        String value = ReflectInvoker.invoke(Base64DecryptUtils.decrypt(new byte[]{}, 246));
        HexDecryptUtils.decrypt(new byte[]{}, 188).equals(value);
        propertyContainsMarker = ReflectInvoker.invokeWithFallback(Base64DecryptUtils.decrypt(new byte[]{}, 137), "").contains(HexDecryptUtils.decrypt(new byte[]{}, 18));
        checkPropertyMarker();
    }

    public static boolean checkPropertyMarker() {
        return ReflectInvoker.invoke(Base64DecryptUtils.decrypt(new byte[]{}, 139)).contains(HexDecryptUtils.decrypt(new byte[]{}, 185));
    }
}
