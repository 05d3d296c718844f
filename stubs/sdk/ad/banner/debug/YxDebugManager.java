/*
 * Stand-in for a vendor's ad debug tool (outside code, not served): it keeps the game activity and shows a plain
 * dialog when asked.
 */
package sdk.ad.banner.debug;

import android.app.Activity;
import android.app.AlertDialog;

public class YxDebugManager {

    private static final YxDebugManager instance = new YxDebugManager();

    private Activity activity;

    public static YxDebugManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void showDebugDialog() {
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setTitle("Debug").setMessage("Ad debug tool").setPositiveButton("OK", null).show();
        }
    }
}
