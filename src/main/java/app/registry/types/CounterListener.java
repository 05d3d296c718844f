/*
 * Exposes a readable, writable int count and a Context attach callback.
 */
package app.registry.types;

import android.content.Context;

public interface CounterListener {
    int getCount();
    void setCount(int value);
    void onAttach(Context context);
}
