/*
 * Supplies InstanceMap with a static map from service type to a SparseArray of instances. The map
 * is filled once when the class loads, with one AppLifecycleService stored under ServiceHook at
 * index 0.
 */
package com.welnofen;

import android.util.SparseArray;

import app.extension.AppLifecycleService;
import app.registry.InstanceMap;
import app.registry.types.ServiceHook;

import java.util.HashMap;

/**
 * 服务实例注册表
 */
public final class ServiceRegistry implements InstanceMap {

    /**
     * One shared mutable map; getInstances hands out this same object, so any change by a caller
     * is seen everywhere.
     */
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        // 按类型登记服务实例
        {
            final SparseArray<Object> array = new SparseArray<>();
            array.put(0, new AppLifecycleService());
            services.put(ServiceHook.class, array);
        }
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return services;
    }
}
