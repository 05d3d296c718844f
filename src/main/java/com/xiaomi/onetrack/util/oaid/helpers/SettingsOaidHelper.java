package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

/**
 * 系统设置中的 OAID：所用的设置项名不在代码树中，得不到时返回空串
 */
public class SettingsOaidHelper {

    public String getOaid(Context context) {
        return "";
    }
}
