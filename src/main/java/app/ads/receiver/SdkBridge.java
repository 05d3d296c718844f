/*
 * Lazily created singleton that forwards readiness, validity and permission checks by key to the
 * SdkClient taken from SdkManager when it is built.
 */
package app.ads.receiver;

import sdk.config.SdkClient;
import sdk.config.SdkManager;

public class SdkBridge {

    public SdkClient client;
    public static volatile SdkBridge instance = null;

    public SdkBridge() {
        init();
    }

    public static SdkBridge getInstance() {
        // Double-checked locking on a volatile field: the local copy avoids a second volatile
        // read, and the recheck inside the lock stops two threads from each building an instance.
        SdkBridge result = instance;
        if (result == null) {
            synchronized (SdkBridge.class) {
                result = instance;
                if (result == null) {
                    instance = result = new SdkBridge();
                }
            }
        }
        return result;
    }

    public void init() {
        client = SdkManager.getInstance().getClient();
    }

    public boolean isReady(String key) {
        return client.isReady(key);
    }

    public boolean isValid(String key) {
        return client.isValid(key);
    }

    public boolean isAllowed(String key) {
        return client.isAllowed(key);
    }
}
