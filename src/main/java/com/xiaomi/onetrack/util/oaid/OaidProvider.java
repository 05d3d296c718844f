/*
 * Supplies the device OAID from a process-wide singleton that caches the first non-empty value.
 * getOaid runs under the instance lock. It refuses when CommonUtil reports a restriction, returns
 * the cached value if there is one, and gives up after three attempts. Otherwise it asks
 * DeviceInfoUtils when CommonUtil says so, or tries MiitOaidHelper and then SettingsOaidHelper in
 * turn. mFailCount rises on every attempt that reaches a source, whether it succeeds or not.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceInfoUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.oaid.helpers.MiitOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.SettingsOaidHelper;

public class OaidProvider {
    private static volatile OaidProvider sInstance = null;
    private static final String TAG = "";
    private volatile boolean mInitialized = false;
    private volatile String mOaid = "";
    private final int MAX_FAILURES = 3;
    private volatile int mFailCount = 0;

    /**
     * Double-checked locking; because sInstance is volatile, a second thread cannot see a partly
     * built instance.
     */
    public static OaidProvider getInstance() {
        if (sInstance == null) {
            synchronized (OaidProvider.class) {
                if (sInstance == null) {
                    sInstance = new OaidProvider();
                }
            }
        }
        return sInstance;
    }

    private boolean hasExceededRetries() {
        return mFailCount >= MAX_FAILURES;
    }

    /**
     * 获取OAID
     */
    public String getOaid(Context ctx) {
        synchronized (this) {
            // In debug mode a restriction throws IllegalStateException so it shows up during
            // development; otherwise it is logged and an empty string is returned, leaving the
            // cache and the counter untouched.
            if (CommonUtil.isRestricted(TAG)) {
                if (Logger.debugMode) {
                    throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 140));
                } else {
                    Logger.error(TAG, HexDecryptUtils.decrypt(new byte[]{}, 242));
                    return "";
                }
            }
            if (mOaid != null && !mOaid.equals("")) {
                return mOaid;
            }
            // After three counted attempts (MAX_FAILURES) the current value is handed back without
            // querying any source; it is empty here, since a non-empty value would have returned
            // above.
            if (hasExceededRetries())  {
                Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 42));
                return mOaid;
            }

            // The DeviceInfoUtils result is stored as is, even when null or empty, and this path
            // skips both helpers.
            if (CommonUtil.shouldUseDeviceOaid()) {
                mOaid = DeviceInfoUtils.getOaid(ctx);
                mFailCount++;
                return mOaid;
            }
            String result = null;
            // A helper result is cached only when it is non-empty; an empty MIIT answer moves on
            // to the settings helper within the same call.
            result = new MiitOaidHelper().getOaid(ctx);
            if (result != null && !result.equals("")) {
                mOaid = result;
                mFailCount++;
                return result;
            }
            result = new SettingsOaidHelper().getOaid(ctx);
            if (result != null && !result.equals("")) {
                mOaid = result;
                mFailCount++;
                return result;
            }
            mFailCount++;
            return mOaid;
        }
    }
}
