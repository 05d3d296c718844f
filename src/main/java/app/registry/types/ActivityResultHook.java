/*
 * Extends AppLifecycle with two abstract callbacks that every implementer must supply, for new
 * intents and activity results.
 */
package app.registry.types;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultHook extends AppLifecycle {
    void onNewIntent(Intent data);
    void onActivityResult(Activity activity, int resultCode, int action, Intent data);
}
