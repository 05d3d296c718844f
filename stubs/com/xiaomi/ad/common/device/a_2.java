/*
 * Stand-in for the ad SDK common library's device-id reader base (outside code): a source of one id.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

public abstract class a_2 {

    public abstract String a(Context context);
}
