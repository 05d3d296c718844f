/*
 * Keeps at most one InstallReceiver registered on the given Context, listening for a single
 * broadcast action, and removes it on unregister. It also exposes a string cache that every
 * instance in the process shares. register does nothing while a receiver exists, so unregister
 * must run first before a different ad id or listener can take effect.
 */
package app.ads.receiver;

import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.Logger;
import app.download.InstallListener;
import app.download.InstallReceiver;

import java.util.concurrent.ConcurrentHashMap;

public class ReceiverRegistry {

    /**
     * Static, so every ReceiverRegistry reads and writes the same entries; ConcurrentHashMap
     * rejects null keys and null values.
     */
    public static ConcurrentHashMap<String, String> cache;
    public InstallReceiver receiver;
    public Context context;

    static {
        cache = new ConcurrentHashMap<>();
    }

    public ReceiverRegistry(Context ctx) {
        this.context = ctx;
    }

    public String getCachedValue(String key) {
        return cache.get(key);
    }

    public void putCachedValue(String key, String value) {
        cache.put(key, value);
    }

    public void removeCachedValue(String key) {
        cache.remove(key);
    }

    public void unregister() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 169));
        try {
            if (receiver != null) {
                // The listener is cleared before unregistering. The field is nulled only if
                // unregisterReceiver succeeds; otherwise the exception is logged and the field
                // stays set.
                receiver.clearListener();
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        }
        catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 132), e);
        }
    }

    public void register(String adId, InstallListener installListener) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 92));
        // Only one receiver is registered at a time
        if (receiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 76));
        // The receiver keeps adId, so the broadcasts it handles are tied to this ad.
        receiver = new InstallReceiver(adId);
        receiver.setListener(installListener);
        context.registerReceiver(receiver, intentFilter);
    }
}
