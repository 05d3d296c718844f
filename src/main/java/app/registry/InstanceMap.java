package app.registry;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A generated registry: the service instances it names, by the type they serve.
 */
public interface InstanceMap {
    HashMap<Class, SparseArray<Object>> getInstances();
}
