package com.xiaomi.onetrack.data;

import android.app.Application;
import android.content.Context;
import android.os.Build;

/**
 * 埋点库的全局上下文，由 OneTrack.createInstance 设置
 */
public class AppContext {
    private static Context context;
    private static String appId;
    private static String channel;

    public static void init(Context ctx, String id, String ch) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id;
        channel = ch;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getPackageName() {
        return context != null ? context.getPackageName() : "";
    }

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return getPackageName();
    }
}
