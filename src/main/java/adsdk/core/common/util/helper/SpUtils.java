package adsdk.core.common.util.helper;

import android.content.Context;

import app.core.util.SdkContext;

public class SpUtils {

    public static void putBoolean(String file, String key, boolean value) {
        SdkContext.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
