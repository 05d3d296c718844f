/*
 * At class load, loads a helper class by name, creates one instance of it, and resolves several
 * methods that take a Context. a(Context) calls the resolved method c on that instance and returns
 * its String result. Null stands for any failure, whether in loading or in the call.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import app.core.util.Logger;

import java.lang.reflect.Method;

public class d {
    public static Class<?> b;
    public static Object a;
    public static Method c;
    public static Method e;
    public static Method f;

    public static String a(Context context) {
        return a(context, c);
    }

    public static String a(Context context, Method method) {
        // If the static block failed, the instance or method is still null, so callers get null
        // rather than an exception.
        if (a == null || method == null) {
            return null;
        }
        try {
            Object result = method.invoke(a, context);
            // A non-String result throws ClassCastException, which the catch below also turns into
            // null.
            return result != null ? (String) result : null;
        } catch (Exception exception) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 190), exception);
            return null;
        }
    }

    // Loads the helper class reflectively and resolves the methods it must provide.
    static {
        try {
            b = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 190));
            a = b.newInstance();
            // The returned Method is not kept, but a missing method still throws here and skips
            // every lookup after it.
            b.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 199), Context.class);
            c = b.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 205), Context.class);
            e = b.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 81), Context.class);
            f = b.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 11), Context.class);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 204), e);
        }
    }
}
