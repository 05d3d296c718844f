/*
 * Stand-in for the mimo ad SDK's advertising-id reader (outside code, not served by any registry). The vendor
 * id service is not there, so the id is empty.
 */
package com.miui.zeus.mimo.sdk.utils.clientinfo;

public class AdvertisingIdHelper {

    private static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    public static AdvertisingIdHelper d() {
        return INSTANCE;
    }

    /** The advertising id. */
    public String c() {
        return "";
    }
}
