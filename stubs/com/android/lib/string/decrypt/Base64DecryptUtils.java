/*
 * Stand-in for the string obfuscator's runtime (outside code, not served by any registry).
 * It decodes nothing: decrypt returns the bytes unchanged as text, so an empty array gives "".
 */
package com.android.lib.string.decrypt;

public final class Base64DecryptUtils {

    private Base64DecryptUtils() {
    }

    public static String decrypt(byte[] data, int key) {
        return new String(data);
    }
}
