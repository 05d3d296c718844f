package com.zxe.gab;

import android.app.Application;
import android.content.Context;

/**
 * 支付插件的基类：插件按类名从插件配置里载入，随应用启动，过期后不再使用。
 */
public abstract class AppPlugin {

    public abstract void onAttachBaseContext(Application application, Context base);

    public abstract void onCreate(Application application);

    public abstract boolean isExpired();

    public abstract int getPriority();
}
