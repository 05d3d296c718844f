/*
 * Wraps the platform Cipher and KeyGenerator for symmetric encryption and decryption of byte
 * arrays, with string front ends that move text through Base64, hex or EncodingUtil encodings. The
 * front ends turn strings into bytes with the platform default charset and pass them to encrypt or
 * decryptWithKey. On the decrypt side they turn the result back into a string, and a null result
 * is returned as null. Cipher and key algorithm names are resolved on every call, while the one
 * shared KeyGenerator is set up once in the static initializer. sortedHash stands apart: it orders
 * the characters of its input and hands them to DigestUtils.hashOrEmpty.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption helpers built on the platform {@link Cipher} and {@link KeyGenerator}.
 */
public class AesUtils {

    /**
     * Shared by every generateKey call; it is left null when getInstance or init in the static
     * block throws, because that exception is logged rather than rethrown.
     */
    private final static KeyGenerator keyGenerator;
    private static final String hexDecodedConstant;
    private static final String base64DecodedConstant;
    private static final String secondBase64DecodedConstant;

    static {
        KeyGenerator tmp = null;
        try {
            tmp = KeyGenerator.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 48));
            // Requests a key size of 128 bits for every key this generator produces.
            tmp.init(128);
        } catch (Exception e) {
            Logger.logThrowable(Logger.buildTag(HexDecryptUtils.decrypt(new byte[]{}, 48)),
                    HexDecryptUtils.decrypt(new byte[]{}, 27), e);
        }
        // Assigned after the try so that the final field is set exactly once, whether or not
        // creation succeeded.
        keyGenerator = tmp;
        hexDecodedConstant = HexDecryptUtils.decrypt(new byte[]{}, 215);
        base64DecodedConstant = Base64DecryptUtils.decrypt(new byte[]{}, 73);
        secondBase64DecodedConstant = Base64DecryptUtils.decrypt(new byte[]{}, 54);
    }

    /**
     * Returns the encoded form of a freshly generated key, so each call yields a new random key
     * rather than a cached one.
     */
    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Decrypts with a raw byte key; any failure in key setup, cipher lookup or doFinal is logged
     * together with the input and key lengths, and null is returned.
     */
    public static byte[] decryptBytes(byte[] data, byte[] key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, Base64DecryptUtils.decrypt(new byte[]{}, 248));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 79));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.logThrowable(HexDecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 98), e);
            Logger.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 219),
                    Base64DecryptUtils.decrypt(new byte[]{}, 61) + data.length + HexDecryptUtils.decrypt(new byte[]{}, 20) + key.length);
        }
        return null;
    }

    /**
     * Builds each output byte from two hex digits, the high digit times 16 plus the low digit:
     * "1f" gives 1*16+15 = 31. An odd trailing character is dropped by the integer division, and
     * null or empty input yields null. A non-hex character makes parseInt throw
     * NumberFormatException to the caller.
     */
    private static byte[] hexToBytes(String data) {
        if (data == null || data.length() < 1) {
            return null;
        } else {
            byte[] tmp = new byte[data.length() / 2];
            for (int i = 0; i < data.length() / 2; i++) {
                tmp[i] = (byte) (Integer.parseInt(data.substring(2 * i, 2 * i + 1), 16) * 16 + Integer
                        .parseInt(data.substring(2 * i + 1, 2 * i + 2), 16));
            }
            return tmp;
        }
    }

    /**
     * Decodes URL-safe, unwrapped Base64, decrypts with the key's default-charset bytes and
     * rebuilds text with the default charset; a decryption failure gives null.
     */
    public static String decryptBase64(String data, String key) {
        byte[] encByteArray = Base64.decode(data, Base64.NO_WRAP | Base64.URL_SAFE);
        byte[] retByteArray = decryptWithKey(encByteArray, key);
        return retByteArray != null ? new String(retByteArray) : null;
    }

    /**
     * Both text and key go through the platform default charset, so the key bytes match only if
     * the decrypt side uses the same conversion.
     */
    private static byte[] encryptText(String data, String key) {
        return encrypt(data.getBytes(), key.getBytes());
    }

    /**
     * Encryption counterpart of decryptBytes; any exception is logged and null is returned instead
     * of being thrown.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, Base64DecryptUtils.decrypt(new byte[]{}, 242));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 203));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.logThrowable(Logger.buildTag(HexDecryptUtils.decrypt(new byte[]{}, 225)),
                    Base64DecryptUtils.decrypt(new byte[]{}, 217), e);
            return null;
        }
    }

    /**
     * Runs the same cipher steps as decryptBytes but takes the key as text; failures, including a
     * null key rejected by SecretKeySpec, are logged and turned into null.
     */
    private static byte[] decryptWithKey(byte[] encBytes, String key) {
        try {
            byte[] keyBytes = utf8Bytes(key);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, HexDecryptUtils.decrypt(new byte[]{}, 208));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 246));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(encBytes);
        } catch (Exception e) {
            Logger.logThrowable(Logger.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 220)),
                    Base64DecryptUtils.decrypt(new byte[]{}, 250), e);
            return null;
        }
    }

    private static byte[] utf8Bytes(String s) {
        return s != null ? s.getBytes() : null;
    }

    /**
     * Hex counterpart of decryptBase64; the hex parse runs outside decryptWithKey's try block, so
     * malformed hex throws instead of returning null.
     */
    public static String decryptHex(String data, String key) {
        byte[] encByteArray = hexToBytes(data);
        byte[] retByteArray = decryptWithKey(encByteArray, key);
        return retByteArray != null ? new String(retByteArray) : null;
    }

    /**
     * Uses the same URL-safe, no-wrap flags that decryptBase64 expects when reading the text back.
     */
    public static String encryptToBase64(String data, String key) {
        byte[] transBytes = encryptText(data, key);
        return Base64.encodeToString(transBytes, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String encryptToEncoded(String data, String key) {
        byte[] transBytes = encryptText(data, key);
        return EncodingUtil.encode(transBytes);
    }

    /**
     * Sorts the characters of the source plus a fixed suffix and hashes the result.
     */
    public static String sortedHash(String source) {
        String result;
        try {
            // A null source becomes the four characters "null" through string concatenation before
            // sorting.
            char[] chars = (source + KeyStoreCipher.emptyString).toCharArray();

            // Swap-based sort that leaves chars in ascending order, with the first i+1 slots
            // sorted after pass i. For "cab" the passes give "acb" and then "abc". The strict <
            // keeps i and j apart on every swap, which matters because an XOR swap of a slot with
            // itself would zero it.
            for (int i = 0; i < chars.length; ++i) {
                for (int j = 0; j < chars.length - 1; ++j) {
                    if (chars[i] < chars[j]) {
                        chars[i] ^= chars[j];
                        chars[j] ^= chars[i];
                        chars[i] ^= chars[j];
                    }
                }
            }

            result = DigestUtils.hashOrEmpty(new String(chars));
        } catch (Exception e) {
            // Any exception during sorting or hashing is logged here and yields an empty result
            // rather than propagating.
            Logger.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 160), "" + Base64DecryptUtils.decrypt(new byte[]{}, 229));
            result = "";
        }

        return result;
    }
}
