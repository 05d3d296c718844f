/*
 * Adds one required activity-result callback on top of AppLifecycle's no-op defaults.
 */
package app.registry.types;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultListener extends AppLifecycle {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
