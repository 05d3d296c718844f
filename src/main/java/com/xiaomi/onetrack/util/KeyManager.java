package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * 服务地址：上传、通用配置、密钥交换。
 * 默认地址不在代码树中（为空）。
 */
public class KeyManager {
    private static final KeyManager INSTANCE = new KeyManager();
    private volatile String uploadUrl = "";
    private volatile String configUrl = "";
    private volatile String keyUrl = "";

    public static KeyManager getInstance() {
        return INSTANCE;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getUrl() {
        return keyUrl;
    }

    // The server's overrides come under names that are hidden strings; none is guessed, so the defaults stay.
    public void applyConfig(JSONObject config) {
    }
}
