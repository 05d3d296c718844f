/*
 * Stand-in for the mimo ad SDK's network state (outside code, not served by any registry).
 */
package com.miui.zeus.mimo.sdk.utils.network;

public enum NetState {
    NONE, WIFI, MN2G, MN3G, MN4G
}
