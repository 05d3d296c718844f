/*
 * Hashing helpers that turn strings or byte arrays into digests and hex text, plus a UTF-8
 * md5/sha1/sha256 family and a masking helper. String inputs are first converted by
 * getBytesWithCharset, then digested through one of three private lookups. Each lookup asks
 * getDigest for a new MessageDigest on every call, so no digest object is shared between calls.
 * Hex output goes through toHexString and encodeHex, except digestToHex, which formats the digest
 * as a BigInteger.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    private final static String algorithmName = HexDecryptUtils.decrypt(new byte[]{}, 30);
    private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Turns the checked NoSuchAlgorithmException into an unchecked RuntimeException that carries
     * only the message, so callers need no throws clause but the original exception is not
     * attached as the cause.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private static MessageDigest getDefaultDigest()
    {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 243));
    }

    private static MessageDigest getDigestInstance()
    {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 169));
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 7));
    }

    /**
     * Returns null both for a null source and for an unsupported charset, so callers cannot tell
     * the two cases apart.
     */
    private static byte[] getBytesWithCharset(String source, String charset) {
        if (source == null) {
            return null;
        }

        try {
            return source.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
    public static String hashHexFromBytes(byte[] bytes) {
        return toHexString(digest2(bytes), true);
    }

    public static String hashHexSecondary(byte[] bytes) {
        return toHexString(digestSecondary(bytes), true);
    }

    /**
     * Takes the same digest path as hashHexFromBytes after encoding the text with a named charset;
     * hashBytes returns the raw digest of the same bytes.
     */
    public static String hashHex(String source) {
        return toHexString(digest2(getBytesWithCharset(source, HexDecryptUtils.decrypt(new byte[]{}, 190))), true);
    }

    public static String hashHexSha(String source) {
        return toHexString(digestSha(source), true);
    }

    /**
     * Lowercase hex of hashBytesAlt, which uses the secondary digest and its own charset lookup.
     */
    public static String hashStringHex(String source){
        return toHexString(hashBytesAlt(source), true);
    }
    public static byte[] hashBytesAlt(String source) {
        return digestSecondary(getBytesWithCharset(source, HexDecryptUtils.decrypt(new byte[]{}, 116)));
    }

    public static byte[] hashBytes(String source) {
        return digest2(getBytesWithCharset(source, HexDecryptUtils.decrypt(new byte[]{}, 190)));
    }

    public static byte[] digestSha(String source) {
        return getDefaultDigest().digest(getBytesWithCharset(source, Base64DecryptUtils.decrypt(new byte[]{}, 82)));
    }

    /**
     * Null or empty input returns an empty string without hashing; other text is converted with
     * the platform default charset.
     */
    public static String hashOrEmpty(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        return digestToHex(data.getBytes());
    }

    public static String digestToHex(byte[] data) {
        String strr = "";
            if (data != null) {
                try {
                    MessageDigest instance = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 104));
                    instance.update(data);
                    // Signum 1 makes the digest bytes read as a non-negative number, so a first
                    // byte with its high bit set does not produce a minus sign.
                    BigInteger digestValue = new BigInteger(1, instance.digest());
                    strr = String.format(HexDecryptUtils.decrypt(new byte[]{}, 202), digestValue);
                } catch (Exception e) {
                    // Failures are logged and leave the result empty; null data skips hashing and
                    // also yields an empty result.
                    Logger.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 15) + e);
                }
            }
        // Any uppercase hex letters produced by the format pattern are lowercased before the
        // string is returned.
        return strr.toLowerCase();
    }

    public static byte[] digestSecondary(byte[] bArr) {
        return getSecondaryDigest().digest(bArr);
    }

    public static byte[] digest2(byte[] bArr) {
        return getDigestInstance().digest(bArr);
    }

    public static String toHexString(byte[] data, boolean toLowerCase) {
        return new String(encodeHex(data, toLowerCase ? HEX_LOWER : HEX_UPPER));
    }

    /**
     * Writes two characters per byte into an array of length len << 1. The mask 240 clears the
     * sign-extended upper bits before the unsigned shift, so byte 0xAB (-85) gives 0xA0 >>> 4 = 10
     * and then 15 & 0xAB = 11, which the lower table renders as "ab".
     */
    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int len = data.length;
        char[] out = new char[len << 1];
        int i = 0;

        for (int j = 0; i < len; ++i) {
            out[j++] = toDigits[(240 & data[i]) >>> 4];
            out[j++] = toDigits[15 & data[i]];
        }

        return out;
    }

    public static String md5(String source) {
        return hashWith("MD5", source);
    }

    public static String sha1(String source) {
        return hashWith("SHA-1", source);
    }

    public static String sha256(String source) {
        return hashWith("SHA-256", source);
    }

    // 只保留末尾四位，其余以 * 代替
    public static String mask(String source) {
        // Null input and strings of four characters or fewer are returned unchanged; "abcdef"
        // becomes "**cdef".
        if (source == null || source.length() <= 4) {
            return source;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < source.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(source.substring(source.length() - 4)).toString();
    }

    /**
     * Null input returns an empty string; other text is encoded as UTF-8 and rendered as lowercase
     * hex, and an unknown algorithm name surfaces as the RuntimeException from getDigest.
     */
    private static String hashWith(String algorithm, String source) {
        if (source == null) {
            return "";
        }
        return toHexString(getDigest(algorithm).digest(source.getBytes(java.nio.charset.StandardCharsets.UTF_8)), true);
    }
}
