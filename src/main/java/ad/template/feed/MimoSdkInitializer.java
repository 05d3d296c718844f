/*
 * Initializes the mediation SDK through a lazily created singleton and tells the caller when it is
 * ready. init answers at once through the callback when initialized is already set. Otherwise it
 * builds a config whose debug flag comes from DeviceInfo.getIntValue() and whose staging flag
 * comes from the app's package name, logs a tracking payload, and calls MiMoNewSdk.init. The
 * listener acts on the first answer only: it updates initialized and posts the callback to the
 * main thread. The static helpers read and write the instance fields from outside the class.
 */
package ad.template.feed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.device.DeviceInfo;

import app.sdk.init.SdkManager;
import app.util.LogUtils;
import app.core.util.MainThreadUtils;

public class MimoSdkInitializer {
    /**
     * Created on the first getInstance call and shared by later calls.
     */
    public static MimoSdkInitializer instance;
    /**
     * Used only in log text; init passes the label from loadAppName to the SDK.
     */
    public String appName = Base64DecryptUtils.decrypt(new byte[]{}, 176);
    /**
     * incrementPendingCount returns the value from before the increment, so the first call returns
     * 0 and leaves 1.
     */
    public int pendingCount;
    public boolean initialized = false;

    public static MimoSdkInitializer getInstance() {
        if (instance == null) {
            instance = new MimoSdkInitializer();
        }
        return instance;
    }

    /**
     * Returns the value it stored, so the call can be used inside an expression.
     */
    public static boolean setInitialized(MimoSdkInitializer initializer, boolean value) {
        initializer.initialized = value;
        return value;
    }

    public static int incrementPendingCount(MimoSdkInitializer initializer) {
        return initializer.pendingCount++;
    }

    public static int getPendingCount(MimoSdkInitializer initializer) {
        return initializer.pendingCount;
    }

    public static String getAppName(MimoSdkInitializer initializer) {
        return initializer.appName;
    }

    public String loadAppName() {
        try {
            Context context = SdkManager.getManager().getApplication();
            PackageManager packageManager = context.getPackageManager();
            // Returns the application's label; if the package is not found, the result is an empty
            // string.
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void init(final String appId, final InitCallback callback) {
        if (initialized) {
            // When already initialized, the callback runs right away on the calling thread instead
            // of being posted to the main thread as the listener does.
            if (callback != null) {
                callback.onSuccess();
            }
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 91), appName + Base64DecryptUtils.decrypt(new byte[]{}, 45));
            return;
        }

        // Staging is enabled only when the app's package name equals the decrypted string.
        boolean isArm64 = TextUtils.equals(SdkManager.getManager().getApplication().getPackageName(), Base64DecryptUtils.decrypt(new byte[]{}, 141));

        // This local shadows the field, so the SDK and the payload log get the app's label, while
        // the listener's logs use the field.
        String appName = loadAppName();
        int storedIntB = DeviceInfo.getIntValue();
        // Debug mode is on only when the stored value is exactly 1.
        boolean DEBUG = storedIntB == 1;
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(DEBUG).setStaging(isArm64).build();

        // The tracking payload is only logged; any failure here is ignored.
        try {
            BaseAction action = new BaseAction.Builder(SdkManager.getManager().getApplication()).action(HexDecryptUtils.decrypt(new byte[]{}, 227)).tagId("").triggerId("").build();
            String payld = action.mContent.optString(HexDecryptUtils.decrypt(new byte[]{}, 148));
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 138);
            try {
                LogUtils.logTrace(tag, appName + HexDecryptUtils.decrypt(new byte[]{}, 244) + payld);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        Context application = SdkManager.getManager().getApplication();
        // initialized becomes true only inside this listener, so each init call made before the
        // first answer starts another SDK init.
        MiMoNewSdk.init(application, appId, appName, config, new IMediationConfigInitListener() {
            // the answers this call has heard: its callback is told the first one alone
            int answers;

            @Override
            public void onSuccess() {
                String var10000 = MimoSdkInitializer.this.appName + Base64DecryptUtils.decrypt(new byte[]{}, 49);
                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 26), var10000);
                int storedIntB = answers;
                // Answers after the first are logged but change nothing.
                if (storedIntB == 0) {
                    ++answers;
                    MimoSdkInitializer.this.initialized = true;
                    MainThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }

            }

            @Override
            public void onFailed(int err) {
                String var10000 = MimoSdkInitializer.this.appName + HexDecryptUtils.decrypt(new byte[]{}, 244) + err;
                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 252), var10000);
                int storedIntB = answers;
                if (storedIntB == 0) {
                    ++answers;
                    // A failure leaves initialized false, so a later init call tries again.
                    MimoSdkInitializer.this.initialized = false;
                    MainThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }

            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public interface InitCallback {
        void onSuccess();
    }
}
