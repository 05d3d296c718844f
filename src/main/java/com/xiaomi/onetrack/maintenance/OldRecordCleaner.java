/*
 * Deletes stored events whose time is before midnight seven days ago, as a Runnable that callers
 * can hand to a background executor. It locks the store's database helper so it cannot interleave
 * with other code that synchronizes on the same helper. It first runs a query to check whether any
 * row matches the condition and deletes only if one does, logging the deleted count. In debug mode
 * it also logs how many events remain.
 */
package com.xiaomi.onetrack.maintenance;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

public class OldRecordCleaner implements Runnable {
    private final EventStore database;

    public OldRecordCleaner(EventStore eventStore) {
        database = eventStore;
    }

    @Override
    public void run() {
        // getHelper is called again inside the lock, so the object locked and the one used for the
        // database are the same instance only if getHelper keeps returning it.
        synchronized (EventStore.getHelper(database)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventStore.getHelper(database).getWritableDatabase();
                // 删除7天前数据

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Example: at 15:30 on day 10 of the year the cutoff becomes 00:00:00 on day 3.
                // Calendar is lenient by default, so a day count that drops to zero or below rolls
                // back into the previous year.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                String isBefore = Base64DecryptUtils.decrypt(new byte[]{}, 183);
                // The cutoff goes in as a bound argument in epoch milliseconds. The query and the
                // delete share the same where clause and argument array, so both match the same
                // rows.
                String[] whereBeforeArgs = {Long.toString(calendar.getTimeInMillis())};
                cursor = writableDatabase.query(Base64DecryptUtils.decrypt(new byte[]{}, 19), new String[]{},
                        isBefore, whereBeforeArgs, null, null, Base64DecryptUtils.decrypt(new byte[]{113, 56, 75, 118, 121, 114, 110, 78, 114, 77, 71, 120, 107, 100, 67, 68, 119, 65, 61, 61, 10}, 223));
                // When no row is older than the cutoff, the delete and its log line are skipped.
                if (cursor.getCount() != 0) {
                    int deleteRow = writableDatabase.delete(Base64DecryptUtils.decrypt(new byte[]{}, 220), isBefore, whereBeforeArgs);
                    Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 57) + deleteRow);
                }
                if (Logger.debugMode) {
                    Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 4) + database.getEventCount());
                }
            } catch (Exception e) {
                // Any failure in querying or deleting is only logged and the task ends; the
                // finally block still closes the cursor.
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 176) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
