/*
 * Stand-in for the mimo ad SDK's request error kinds (outside code, not served by any registry).
 */
package com.miui.zeus.mimo.sdk.server.http;

public enum Error {
    EXCEPTION, NULL_RESPONSE, INVALID_RESPONSE, SERVER, NO_CONTENT
}
