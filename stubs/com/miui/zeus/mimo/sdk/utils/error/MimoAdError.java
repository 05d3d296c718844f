/*
 * Stand-in for the mimo ad SDK's error kinds (outside code, not served by any registry): a code and a message.
 */
package com.miui.zeus.mimo.sdk.utils.error;

public class MimoAdError {

    public static final MimoAdError ERROR_2001 = new MimoAdError(2001, "no ad returned");
    public static final MimoAdError ERROR_3000 = new MimoAdError(3000, "ad resource failed to load");
    public static final MimoAdError ERROR_3001 = new MimoAdError(3001, "ad render failed");
    public static final MimoAdError ERROR_3008 = new MimoAdError(3008, "ad template not supported");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    public MimoAdError(int code, String msg) {
        ERROR_CODE = code;
        ERROR_MSG = msg;
    }
}
