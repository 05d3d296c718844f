/*
 * Stand-in for the mimo ad SDK's network types an ad may load on (outside code, not served by any registry):
 * each type is one bit, and a set of allowed types is their sum.
 */
package com.miui.zeus.mimo.sdk.utils.network;

public enum AdNetType {
    NETWORK_WIFI(1), NETWORK_2G(2), NETWORK_3G(4), NETWORK_4G(8);

    private final int value;

    AdNetType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static boolean isWifiAllowed(int types) {
        return (types & NETWORK_WIFI.value) != 0;
    }

    public static boolean is2GAllowed(int types) {
        return (types & NETWORK_2G.value) != 0;
    }

    public static boolean is3GAllowed(int types) {
        return (types & NETWORK_3G.value) != 0;
    }

    public static boolean is4GAllowed(int types) {
        return (types & NETWORK_4G.value) != 0;
    }
}
