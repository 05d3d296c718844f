/*
 * Maps small integer type codes to storage keys and reads or writes MMKV values under them. Byte
 * arrays are stored as hex strings and converted back on read, while integers are stored directly.
 * Codes 19 to 22, 24 and 25 carry bytes, and codes 12 and 23 carry ints. Any other code reads as
 * empty bytes or 0 and writes nothing. Readers and writers build their key strings separately for
 * each code.
 */
package app.storage.legacy;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;

import app.util.MmkvStore;

/**
 * Preference access facade.
 * Provides static access to key-value storage for byte-array and integer values.
 */
public final class PreferenceAccess {

    /**
     * Does nothing; no setup is required before the other calls.
     */
    public static void init(Context context) {
    }

    public static byte[] getBytesValue(int type) {
        String key = null;

        // An unknown code returns an empty array without touching storage.
        switch (type) {
            case 19:
                key = HexDecryptUtils.decrypt(new byte[]{}, 150);
                break;
            case 20:
                key = HexDecryptUtils.decrypt(new byte[]{}, 6);
                break;
            case 21:
                key = HexDecryptUtils.decrypt(new byte[]{}, 194);
                break;
            case 22:
                key = HexDecryptUtils.decrypt(new byte[]{}, 212);
                break;
            case 24:
                key = HexDecryptUtils.decrypt(new byte[]{}, 40);
                break;
            case 25:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 250);
                break;
            default:
                return "".getBytes();
        }

        // A missing entry reads as the empty string, which is still passed to hexToBytes.
        String hexValue = MmkvStore.getString(key, "");
        return DeviceInfo.hexToBytes(hexValue);
    }

    public static void putBytesValue(int type, byte[] value) {
        String key = null;

        // Writes for unknown codes are dropped silently.
        switch (type) {
            case 19:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 94);
                break;
            case 20:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 123);
                break;
            case 21:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 254);
                break;
            case 22:
                key = HexDecryptUtils.decrypt(new byte[]{}, 106);
                break;
            case 24:
                key = HexDecryptUtils.decrypt(new byte[]{}, 148);
                break;
            case 25:
                key = HexDecryptUtils.decrypt(new byte[]{}, 41);
                break;
            default:
                return;
        }

        // Encoding as hex lets arbitrary bytes fit the string-only store that getBytesValue reads
        // back from.
        String hexValue = DeviceInfo.bytesToHex(value);
        MmkvStore.putString(key, hexValue);
    }

    public static int getIntValue(int type) {
        String key = null;

        // Failures while resolving the key or reading the value yield 0
        try {
            // Only codes 12 and 23 map to keys, and every other code gives 0.
            switch (type) {
                case 12:
                    key = HexDecryptUtils.decrypt(new byte[]{}, 247);
                    break;
                case 23:
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 98);
                    break;
                default:
                    return 0;
            }

            // A missing entry gives 0, so a stored 0 cannot be told apart from an unset value.
            return MmkvStore.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void putIntValue(int type, int value) {
        String key = null;

        // Only codes 12 and 23 are written, and any other code returns without storing.
        switch (type) {
            case 12:
                key = HexDecryptUtils.decrypt(new byte[]{}, 242);
                break;
            case 23:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 80);
                break;
            default:
                return;
        }

        MmkvStore.putInt(key, value);
    }
}
