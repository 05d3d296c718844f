package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.ad.common.util.h;

public class c extends a_2 {

    @Override
    public String a(Context context) {
        return d.a(context);
    }

    public static boolean a() {
        String firstValue = h.a(Base64DecryptUtils.decrypt(new byte[]{}, 46));
        return !TextUtils.isEmpty(firstValue)
                && !TextUtils.isEmpty(h.a(Base64DecryptUtils.decrypt(new byte[]{}, 184)));
    }
}
