/*
 * Static checks and timings that gate uploads: whether uploading is permitted, whether the network
 * is connected, how long to wait between upload rounds and between retries, plus an in-progress
 * flag read and written under the class lock.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger;

public class UploadPolicy {
    private static String tag = HexDecryptUtils.decrypt(new byte[]{}, 153);
    private static volatile boolean uploading = false;
    private static volatile boolean uploadFlag = true;

    public static boolean isUploadAllowed() {
        boolean allowed = false;
        try {
            String[] values = com.xiaomi.onetrack.crypto.ConfigManager.getInstance().getValues();
            // Both of the first two values must be non-empty; a null or shorter array throws, and
            // the catch turns that into false.
            boolean hasValues = (TextUtils.isEmpty(values[0]) || TextUtils.isEmpty(values[1])) ? false : true;
            boolean restricted = CommonUtil.isRestricted(tag);
            if (hasValues && !restricted) {
                allowed = true;
            }
        } catch (Exception e) {
            Logger.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 163), e);
        }
        return allowed;
    }

    public static synchronized boolean getUploading() {
        boolean result;
        // The synchronized method already holds the class monitor, so this block re-enters the
        // same lock and adds no further exclusion.
        synchronized (UploadPolicy.class) {
            result = uploading;
        }
        return result;
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected();
    }

    public static int getInterval(int minutes) {
        if (Logger.debugMode) {
            Logger.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 79));
            // Debug mode removes the wait entirely.
            return 0;
        }
        int interval = 60000;
        try {
            // Looks up minutes + 1, so minutes 2 reads key 3; a missing key unboxes null and
            // throws, which leaves interval at 60000.
            interval = (Integer) CloudConfigManager.getIntervalMap().get(minutes + 1);
        } catch (Exception e) {
            // keeps the default interval
        }
        Logger.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 175) + interval);
        return interval;
    }

    public static synchronized void setUploading(boolean value) {
        synchronized (UploadPolicy.class) {
            uploading = value;
        }
    }

    // 重试库的退避：第 n 次重试前等待 10 秒 * 2^n，最长 20 分钟
    public static int getRetryInterval(int retry) {
        // For example retry 3 gives 10000 << 3 = 80000 ms, retry 7 would give 1280000 and is
        // capped at 1200000, and a negative retry counts as 0, giving 10000.
        return (int) Math.min(10000L << Math.max(retry, 0), 1200000L);
    }
}
