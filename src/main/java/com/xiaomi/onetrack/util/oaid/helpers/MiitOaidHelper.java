package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

/**
 * 移动安全联盟（MIIT）OAID：由系统的标识服务提供；本树中没有该服务的接入，得不到时返回空串
 */
public class MiitOaidHelper {

    public String getOaid(Context context) {
        return "";
    }
}
