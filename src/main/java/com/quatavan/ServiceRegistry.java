/*
 * Builds a static table at class load that maps LifecycleListener to a one-slot array holding the
 * ReportManager.getInstance() result at index 0. getInstances hands out that same shared map.
 */
package com.quatavan;

import android.util.SparseArray;

import app.registry.InstanceMap;
import app.registry.types.LifecycleListener;
import ad.template.feed.ReportManager;

import java.util.HashMap;

public final class ServiceRegistry implements InstanceMap {
    // Maps each service type to its instances, keyed by index.
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        // The instance is fetched once, during static initialisation, and is never fetched again
        // afterwards.
        array.put(0, ReportManager.getInstance());
        serviceMap.put(LifecycleListener.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return serviceMap;
    }
}
