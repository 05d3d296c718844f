/*
 * Returns a string for a Context by delegating to d. It also offers a static check that is true
 * only when two ReflectInvoker lookups both return non-empty strings.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import app.device2.ReflectInvoker;

public class c extends a_2 {

    @Override
    public String a(Context context) {
        return d.a(context);
    }

    public static boolean a() {
        String firstValue = ReflectInvoker.invoke(Base64DecryptUtils.decrypt(new byte[]{}, 46));
        // Because && short-circuits, the second lookup runs only when the first was non-empty.
        return !TextUtils.isEmpty(firstValue)
                && !TextUtils.isEmpty(ReflectInvoker.invoke(Base64DecryptUtils.decrypt(new byte[]{}, 184)));
    }
}
