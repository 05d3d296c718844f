/*
 * Supplies a fixed class-to-instance table through InstanceMap. The static initializer builds it
 * once, when the class loads, and registers one AnalyticsServiceImpl under the ReportListener key
 * at index 0. getInstances hands back that same shared map on every call.
 */
package com.galriren;

import android.util.SparseArray;

import app.registry.InstanceMap;
import app.registry.types.ReportListener;
import app.analytics3.AnalyticsServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements InstanceMap {

    /**
     * Static, so every ServiceRegistry instance and every caller of getInstances see this one map.
     * Each key is a type, and its SparseArray holds instances of that type under int indexes.
     */
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> listenerArray = new SparseArray<>();
        listenerArray.put(0, new AnalyticsServiceImpl());
        serviceMap.put(ReportListener.class, listenerArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return serviceMap;
    }
}
