/*
 * Decides whether a URL's host ends with one of three suffixes. It extracts the host with
 * java.net.URL and logs the outcome through Logger.
 */
package app.core.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.URL;

public class NativeAdLoader {
    public static boolean isTrustedHost(String url) {
        String host = extractHost(url);
        // A malformed URL gives an empty host, which returns false before any suffix is compared.
        return !TextUtils.isEmpty(host) && (host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 250)) || host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 205)) || host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 69)));
    }

    public static String extractHost(String link) {
        String host;
        try {
            host = new URL(link).getHost();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 122), e);
            host = "";
        }
        // Logged on every call, including the empty result after a parse error.
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 68) + host);
        return host;
    }
}
