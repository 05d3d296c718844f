/*
 * Registers one AdSlot under the AdEngine type at index 0, in a static table filled once at class
 * load, and returns that same table through the InstanceMap interface.
 */
package com.fentebex;

import android.util.SparseArray;

import app.core.ui.dialog.AdSlot;
import app.registry.InstanceMap;
import app.core.di.registry.api.types.AdEngine;

import java.util.HashMap;

public final class AdEngineRegistry implements InstanceMap {
    // Maps each service type to its instances, keyed by index.
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new AdSlot());
        serviceMap.put(AdEngine.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        // The live static map is returned, so a change made by any caller is seen by every later
        // lookup.
        return serviceMap;
    }
}
