/*
 * Stand-in for a vendor SDK's client (outside code, not served by any registry): answers whether a key is
 * ready, valid or allowed. No vendor service is here to grant one, so it holds none and answers no.
 */
package sdk.config;

import java.util.HashSet;
import java.util.Set;

public class SdkClient {

    private final Set<String> grantedKeys = new HashSet<>();

    public boolean isReady(String key) {
        return grantedKeys.contains(key);
    }

    public boolean isValid(String key) {
        return grantedKeys.contains(key);
    }

    public boolean isAllowed(String key) {
        return grantedKeys.contains(key);
    }
}
