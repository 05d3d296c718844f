/*
 * Turns a string or byte array into a lowercase hex digest string. The digest algorithm and the
 * format pattern come from HexDecryptUtils and Base64DecryptUtils. Failures yield an empty string
 * rather than an exception.
 */
package app.core.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class HashHexUtils {
    static {
        HexDecryptUtils.decrypt(new byte[]{}, 61);
        Base64DecryptUtils.decrypt(new byte[]{}, 86);
        HexDecryptUtils.decrypt(new byte[]{}, 94);
        HexDecryptUtils.decrypt(new byte[]{}, 54);
        HexDecryptUtils.decrypt(new byte[]{}, 119);
        Base64DecryptUtils.decrypt(new byte[]{}, 210);
        HexDecryptUtils.decrypt(new byte[]{}, 115);
        HexDecryptUtils.decrypt(new byte[]{}, 179);
        Base64DecryptUtils.decrypt(new byte[]{}, 128);
        HexDecryptUtils.decrypt(new byte[]{}, 249);
        HexDecryptUtils.decrypt(new byte[]{}, 154);
        Base64DecryptUtils.decrypt(new byte[]{}, 152);
        HexDecryptUtils.decrypt(new byte[]{}, 13);
        Base64DecryptUtils.decrypt(new byte[]{}, 235);
        HexDecryptUtils.decrypt(new byte[]{}, 16);
        Base64DecryptUtils.decrypt(new byte[]{}, 173);
    }

    public static String hashString(String data) {
        if (data == null) {
            // A null input is hashed as if it were the empty string. getBytes uses the platform
            // default charset.
            data = "";
        }
        return hashBytes(data.getBytes());
    }

    public static String hashBytes(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance(
                    HexDecryptUtils.decrypt(new byte[]{}, 236)).digest(data);
            String hex = String.format(
                    Base64DecryptUtils.decrypt(new byte[]{}, 244),
                    new BigInteger(1, digest));
            return hex.toLowerCase();
        } catch (Exception ignored) {
            return "";
        }
    }
}
