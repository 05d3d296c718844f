/*
 * A content-change callback that re-runs the manager's blocking query for the type and key it was
 * registered with.
 */
package app.ouid.provider;

import android.database.ContentObserver;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class OuidObserver extends ContentObserver {

    public OuidManager manager;
    public int type;
    public String key;

    public OuidObserver(OuidManager manager, int type, String key) {
        // A null Handler makes onChange run on whichever thread delivers the notification rather
        // than on a chosen Looper.
        super(null);
        this.manager = manager;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The callback can block its thread for up to two seconds inside requestAndWait. Without a
        // manager it only logs.
        if (manager != null) {
            manager.requestAndWait(type, key);
        } else {

            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 17), Base64DecryptUtils.decrypt(new byte[]{}, 190));
        }
    }

}
