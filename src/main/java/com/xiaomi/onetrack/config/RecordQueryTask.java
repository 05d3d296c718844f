/*
 * Looks up one stored record by key as a Callable, so the lookup can be handed to an executor.
 * call delegates to queryRecord, which queries a table with the key as the only selection
 * argument, maps the first matching row into a StoredRecord and closes the cursor on every path.
 * An empty result, or any Exception while querying or mapping the row, is logged where it fails
 * and gives a null result.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RecordQueryTask implements Callable<StoredRecord> {
    /**
     * Only used as the argument to the static ConfigManager.getDbHelper when the query opens the
     * database.
     */
    public final ConfigManager dbHelper;
    public final String key;

    public RecordQueryTask(ConfigManager dbHelper, String key) {
        this.dbHelper = dbHelper;
        this.key = key;
    }

    public StoredRecord queryRecord() throws Exception {
        Cursor cursor = null;
        try {
            try {
                String selection = Base64DecryptUtils.decrypt(new byte[]{}, 225);
                String table = Base64DecryptUtils.decrypt(new byte[]{}, 158);
                cursor = ConfigManager.getDbHelper(this.dbHelper).getWritableDatabase().query(table, null, selection, new String[]{this.key}, null, null, null);
                // getColumnIndex returns -1 for a column missing from the result; the later
                // getString or getLong on -1 then throws, which lands in the catch below and
                // yields null.
                int columnIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 208));
                int columnIndex2 = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 179));
                int columnIndex3 = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 183));
                int columnIndex4 = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 227));
                // Only the first row is read; any further rows matching the key are ignored.
                if (cursor.moveToNext()) {
                    StoredRecord storedRecord = new StoredRecord();
                    storedRecord.key = cursor.getString(columnIndex);
                    String string = cursor.getString(columnIndex2);
                    // A null or empty column leaves extras null, and getSampleRate is then called
                    // with null; text that is not valid JSON throws JSONException and the whole
                    // lookup returns null.
                    if (!TextUtils.isEmpty(string)) {
                        storedRecord.extras = new JSONObject(string);
                    }
                    storedRecord.count = ConfigManager.getSampleRate(storedRecord.extras);
                    storedRecord.data = cursor.getString(columnIndex3);
                    storedRecord.timestamp = cursor.getLong(columnIndex4);
                    if (cursor != null) {
                        try {
                            // A failure while closing is only logged; the record already built is
                            // still returned.
                            cursor.close();
                        } catch (Exception e) {
                            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 254));
                        }
                    }
                    return storedRecord;
                } else if (cursor != null) {
                    try {
                        cursor.close();
                        return null;
                    } catch (Exception e2) {
                        Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 88));
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (Exception exc) {
                Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 2), exc.getMessage());
                if (cursor != null) {
                    try {
                        cursor.close();
                        return null;
                    } catch (Exception e3) {
                        Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 20));
                        return null;
                    }
                }
                return null;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e4) {
                    Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 26));
                }
            }
            throw th;
        }
    }

    @Override // java.util.concurrent.Callable
    public StoredRecord call() throws Exception {
        return queryRecord();
    }
}
