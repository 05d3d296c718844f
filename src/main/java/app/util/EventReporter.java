/*
 * Forwards an event to ServiceRegistry.configHolder after adding str to the caller's map under a
 * decoded key. Nothing happens when no holder is registered.
 */
package app.util;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.registry.ServiceRegistry;

import java.util.HashMap;

public class EventReporter {

    public static void report(Context context, String str, HashMap<String, String> map) {
        boolean bf = ServiceRegistry.configHolder != null;
        if (bf) {
            // The caller's map is modified in place and must be mutable.
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 191), str);
            ServiceRegistry.configHolder.onReport(context, HexDecryptUtils.decrypt(new byte[]{}, 63), map);
        }
    }
}
