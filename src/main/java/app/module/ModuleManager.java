package app.module;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import core.singleton.Singleton;
import app.util.HandlerUtils;
import app.util.LogUtils;
import app.sdk.init.SdkManager;

import java.util.ArrayList;
import java.util.List;

public class ModuleManager extends Singleton {
    public static final List<String> moduleClassNames = new ArrayList<>();
    public final List<Module> modules = new ArrayList<>();

    public boolean initialized = false;

    public OnFinishedListener callback = null;

    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 28);
    }

    public static ModuleManager get2() {
        return (ModuleManager) Singleton.getInstance(ModuleManager.class);
    }

    public final void loadModules() {
        for (String className : moduleClassNames) {
            loadModule(className);
        }
    }

    public final boolean loadModule(String className) {
        if (className == null) {
            return false;
        }

        try {
            Class<Module> c = Module.class;
            Class<?> cl = Class.forName(className);
            if (c.isAssignableFrom(cl)) {
                Module module = (Module) cl.newInstance();
                if (module.shouldLoad(SdkManager.getManager().getApplication())) {
                    modules.add(module);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void scheduleRetry() {
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                notifyStage(2);
            }
        }, 5000L);
    }

    public void setCallback(OnFinishedListener listener) {
        callback = listener;
    }

    public void notifyStage(int stage) {
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 255) + stage;
        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 101), tag);
        if (callback == null) {
            return;
        }

        if (stage == 2) {
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 182));
        }

        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinished();
                    callback = null;
                }
            }
        });
    }

    public void init() {
        if (initialized) {
            return;
        }

        initialized = true;

        loadModules();

        if (moduleClassNames.size() > 0) {
            scheduleRetry();
        } else {
            notifyStage(1);
        }
    }

    public interface OnFinishedListener {
        void onFinished();
    }

    public interface ModuleMarker {}
}
