package app.core.banner.launch;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.LogUtils;
import app.config.access.ConfigProvider;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    public static ActivityHolder instance;
    public WeakReference<Activity> activity;

    public static ActivityHolder getInstance() {
        synchronized (ActivityHolder.class) {
            if (instance == null) {
                instance = new ActivityHolder();
            }
            return instance;
        }
    }

    public void setActivity(Activity act) {
        activity = new WeakReference<>(act);
    }

    // Looks up the target class and method from the config and calls it with the held activity.
    public void launchTarget() {
        Activity act = activity.get();

        try {
            byte[] emptyKey = new byte[]{};
            byte[] serviceKey = new byte[]{};
            byte[] entryKey = new byte[]{};

            LogUtils.logDebug(HexDecryptUtils.decrypt(emptyKey, 36),
                    HexDecryptUtils.decrypt(serviceKey, 30));

            String serviceClass = ConfigProvider.getProvider()
                    .getConfigItem(Base64DecryptUtils.decrypt(new byte[]{}, 120));
            Class<?> clazz = Class.forName(serviceClass);
            Object instance = clazz.newInstance();

            Class<?>[] paramTypes = new Class<?>[]{Activity.class};
            Object[] args = new Object[]{act};

            String methodName = ConfigProvider.getProvider()
                    .getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 48),
                            Base64DecryptUtils.decrypt(new byte[]{}, 117));
            if (TextUtils.isEmpty(methodName)) {
                methodName = Base64DecryptUtils.decrypt(entryKey, 241);
            }

            clazz.getMethod(methodName, paramTypes).invoke(instance, args);
        } catch (Exception e) {
            LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 231),
                    HexDecryptUtils.decrypt(new byte[]{}, 110),
                    e);
        }
    }
}
