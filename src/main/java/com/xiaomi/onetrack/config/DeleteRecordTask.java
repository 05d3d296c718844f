/*
 * Runnable that deletes the rows matching recordKey from a table in the store's database. It uses
 * a decoded where clause with recordKey as its only bound argument.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 任务：删除指定的记录
 */
public class DeleteRecordTask implements Runnable {
    public final ConfigManager store;
    public final String recordKey;

    public DeleteRecordTask(ConfigManager store, String recordKey) {
        this.store = store;
        this.recordKey = recordKey;
    }
    @Override
    public void run() {
        try {
            // 删除该记录
            SQLiteDatabase db = ConfigManager.getDbHelper(store).getWritableDatabase();
            String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 125);
            String[] whereArgs = {recordKey};
            db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 88), whereClause, whereArgs);
        } catch (Exception e) {
            // Any failure, including a database that cannot be opened, only prints a stack trace;
            // the caller is not told.
            e.printStackTrace();
        }
    }
}
