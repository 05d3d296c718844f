package app.registry;

import android.util.SparseArray;

import app.core.util.Logger;
import app.registry.types.ActivityHook;
import app.registry.types.ActivityResultHook;
import app.registry.types.ActivityResultListener;
import app.registry.types.BridgeListener;
import app.registry.types.ConfigSink;
import app.registry.types.CounterListener;
import app.registry.types.LifecycleListener;
import app.registry.types.PassiveHook;
import app.registry.types.ReadyHook;
import app.registry.types.ReportListener;
import app.registry.types.ServiceHook;

import java.util.Map;

/**
 * Service locator: one slot per service type, filled from the generated registries that are in the program.
 */
public final class ServiceRegistry {

    public static ServiceHook accountStore;
    public static LifecycleListener clockSource;
    public static ReportListener configHolder;
    public static ActivityHook parser;
    public static PassiveHook configUtil;
    public static ActivityResultListener authToken;
    public static ActivityResultHook deviceInfo;
    public static BridgeListener screenMetrics;
    public static ConfigSink resourceLoader;
    public static CounterListener networkClient;
    public static ReadyHook sessionManager;

    private static final String[] REGISTRIES = {
            "com.galriren.ServiceRegistry",
            "com.welnofen.ServiceRegistry",
            "com.quatavan.ServiceRegistry",
    };

    public static void load() {
        for (String name : REGISTRIES) {
            try {
                InstanceMap registry = (InstanceMap) Class.forName(name).newInstance();
                for (Map.Entry<Class, SparseArray<Object>> entry : registry.getInstances().entrySet()) {
                    put(entry.getKey(), entry.getValue().valueAt(0));
                }
            } catch (ClassNotFoundException e) {
                Logger.logInfo("ServiceRegistry", name + " is not in the program");
            } catch (Exception e) {
                Logger.logErrorWithThrowable("ServiceRegistry", name, e);
            }
        }
    }

    private static void put(Class type, Object service) {
        if (type == ServiceHook.class) {
            accountStore = (ServiceHook) service;
        } else if (type == LifecycleListener.class) {
            clockSource = (LifecycleListener) service;
        } else if (type == ReportListener.class) {
            configHolder = (ReportListener) service;
        } else if (type == ActivityHook.class) {
            parser = (ActivityHook) service;
        } else if (type == PassiveHook.class) {
            configUtil = (PassiveHook) service;
        } else if (type == ActivityResultListener.class) {
            authToken = (ActivityResultListener) service;
        } else if (type == ActivityResultHook.class) {
            deviceInfo = (ActivityResultHook) service;
        } else if (type == BridgeListener.class) {
            screenMetrics = (BridgeListener) service;
        } else if (type == ConfigSink.class) {
            resourceLoader = (ConfigSink) service;
        } else if (type == CounterListener.class) {
            networkClient = (CounterListener) service;
        } else if (type == ReadyHook.class) {
            sessionManager = (ReadyHook) service;
        }
    }
}
