/*
 * Walks an array of items in the payload. For each package whose required minimum exceeds the
 * version ConfigManager holds, it posts a message with what 0 and the package name to
 * RemoteConfigManager's handler after a random delay. RemoteConfigManager's switch map records
 * packages already scheduled, and any package marked true there is skipped.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务：根据配置安排延迟发送的消息
 */
public final class DelayedSendTask implements Runnable {
    public final JSONObject payload;
    public DelayedSendTask(JSONObject payload) {
        this.payload = payload;
    }
    @Override
    public void run() {
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 199));
        JSONArray array = payload.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 38));
        if (array != null) {
            for (int i = 0; i<array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects give an empty name and are skipped by the isEmpty
                // check below.
                String packageName = item == null ? "" :
                        item.optString(HexDecryptUtils.decrypt(new byte[]{}, 218));
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 79) + packageName);
                if (!TextUtils.isEmpty(packageName)) {
                    int min = item == null ? 0 :
                            item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 100));
                    int version = ConfigManager.getInstance().getVersion(packageName);
                    boolean needsRefresh = RemoteConfigManager.needsRefresh(packageName);
                    // containsKey is tested first because get returns a null Boolean for an absent
                    // key, and unboxing it would throw.
                    boolean switchDisabled = RemoteConfigManager.getSwitchMap().containsKey(packageName) &&
                            RemoteConfigManager.getSwitchMap().get(packageName);
                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 139),
                            Base64DecryptUtils.decrypt(new byte[]{}, 88) + version + Base64DecryptUtils.decrypt(new byte[]{}, 78) + min + HexDecryptUtils.decrypt(new byte[]{}, 42) + needsRefresh + Base64DecryptUtils.decrypt(new byte[]{}, 82) + switchDisabled);
                    // Example: min 5, stored version 3, refresh needed and not switched posts a
                    // message. A min of 0, which is what an absent field gives, never does.
                    if (min > 0 && min > version && needsRefresh && !switchDisabled) {
                        Message obtain = Message.obtain();
                        obtain.what = 0;
                        obtain.obj = packageName;
                        // Uniform delay from 0 up to 1,800,000 ms, so under 30 minutes.
                        long delay = (long) (Math.random() * 1.8E6);
                        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 169),
                                Base64DecryptUtils.decrypt(new byte[]{}, 143) + delay + HexDecryptUtils.decrypt(new byte[]{}, 160));
                        RemoteConfigManager.getHandler().sendMessageDelayed(obtain, delay);
                        // Marked right after posting, so a later run with the same payload skips
                        // this package.
                        RemoteConfigManager.getSwitchMap().put(packageName, true);
                    }
                }
            }
        }
    }
}
