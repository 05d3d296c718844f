/*
 * Keeps one shared PrefsStore and reads or writes a single string entry in it.
 */
package app.deviceinfo2;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.PrefsStore;

public class PrefsHelper {
    public static PrefsStore store =
            new PrefsStore(HexDecryptUtils.decrypt(new byte[]{}, 47));

    /**
     * Returns an empty string when nothing is stored.
     */
    public static String readValue() {
        return store.getString(
                HexDecryptUtils.decrypt(new byte[]{}, 194), "");
    }

    public static void writeValue(String value) {
        store.putString(
                HexDecryptUtils.decrypt(new byte[]{}, 242), value);
    }
}
