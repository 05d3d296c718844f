/*
 * Stand-in for a vendor SDK's manager (outside code, not served by any registry) that hands out its client.
 */
package sdk.config;

public class SdkManager {

    private static final SdkManager instance = new SdkManager();

    private final SdkClient client = new SdkClient();

    public static SdkManager getInstance() {
        return instance;
    }

    public SdkClient getClient() {
        return client;
    }
}
