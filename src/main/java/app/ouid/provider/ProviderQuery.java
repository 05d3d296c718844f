/*
 * Reads one string column from the first row of a content-provider query, choosing the URI by
 * request type. OuidManager's worker thread calls it for each queued request and passes the result
 * back to the waiting caller.
 */
package app.ouid.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ProviderQuery {
    public Context context;

    public ProviderQuery(Context context) {
        this.context = context;
    }

    public String queryProvider(int type, String key) {
        String value = null;
        Uri uri = null;

        // Types 0 and 4 use fixed URIs, and types 1 and 2 append key to a fixed prefix. Any other
        // type leaves uri null.
        switch (type) {
            case 0:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 194));
                break;
            case 1:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 11) + key);
                break;
            case 2:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 200) + key);
                break;
            case 4:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 102));
                break;
        }

        // Returns null when the provider gives no cursor or an empty one. Only the first row is
        // read, and any cursor returned is closed before returning.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 23)));
            }
            cursor.close ();
        } else {

            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 244));
        }
        return value;
    }
}
