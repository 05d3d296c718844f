/*
 * SQLiteOpenHelper for a version-1 database whose name and create statement are decoded at run
 * time. onCreate runs that single statement and logs. onUpgrade does nothing, so raising
 * DATABASE_VERSION would leave an existing schema as it is.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String COLUMN_ID = null;
    public static final String COLUMN_EVENT = null;
    public static final String COLUMN_TIME = null;
    public static final String COLUMN_PRIORITY = null;
    public static final String COLUMN_STATUS = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_EXTRA = null;
    public static final String COLUMN_RETRY = null;
    private static final String TABLE_NAME = null;

    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, HexDecryptUtils.decrypt(new byte[]{}, 136), null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not yet exist, on the first
     * getWritableDatabase or getReadableDatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String statement = HexDecryptUtils.decrypt(new byte[]{}, 114);
        db.execSQL(statement);
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 183));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
