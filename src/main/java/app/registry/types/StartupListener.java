/*
 * Two start callbacks taking a Context, one of them also a string key.
 */
package app.registry.types;

import android.content.Context;

public interface StartupListener {
    void onStart(Context context);
    void onStartWithKey(Context context, String key);
}
