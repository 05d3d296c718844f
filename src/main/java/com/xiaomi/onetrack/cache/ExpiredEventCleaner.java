/*
 * Deletes stored events older than a cutoff of midnight seven days ago. It then updates
 * UploadPolicy from the remaining event count. The work runs while holding the database helper
 * from EventStore as a lock, so it never interleaves with other code locking that same helper.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

public class ExpiredEventCleaner implements Runnable {

    public final EventStore manager;

    public ExpiredEventCleaner(EventStore manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (EventStore.getDbHelper(manager)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStore.getDbHelper(manager).getWritableDatabase();

                // 删除7天前的记录
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient, so an early-January day rolls back into the previous year.
                // Example: day 3 minus 7 gives -4, which normalises to a late-December date.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                // Milliseconds are not cleared, so the cutoff keeps the current
                // millisecond-of-second. Example: 15:30 on day 100 gives day 93 at 00:00:00.
                long time = calendar.getTimeInMillis();
                String whereClause = Base64DecryptUtils.decrypt(new byte[]{}, 31);
                String[] whereArgs = new String[]{Long.toString(time)};
                cursor = db.query(Base64DecryptUtils.decrypt(new byte[]{}, 18), new String[]{}, whereClause, whereArgs, null, null,
                        HexDecryptUtils.decrypt(new byte[]{}, 83));
                // The query only tests for matches; the delete uses the same clause and the
                // cutoff, as a millisecond string, as its argument.
                if (cursor.getCount() != 0) {
                    int count = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 203), whereClause, whereArgs);
                    Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 18) + count);
                }

                // Counts through the EventStore singleton, not the manager field. Uploading is set
                // true only when zero events remain.
                long eventCount = EventStore.getInstance().getCount();
                UploadPolicy.setUploading(eventCount == 0);
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 84) + eventCount);
            } catch (Exception e) {
                // Any failure is logged as a warning, and the finally block still closes the
                // cursor.
                Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 73) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
