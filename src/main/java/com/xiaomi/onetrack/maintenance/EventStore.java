/*
 * Stores tracking events in one SQLite table behind a lazily created singleton and hands them back
 * in batches for upload. init or getInstance builds the single EventStore, whose constructor opens
 * the DbHelper and queues an OldRecordCleaner on the BackgroundExecutor. insert writes a record,
 * queryEvents returns up to BATCH_SIZE records whose retry backoff has passed, and deleteByIds,
 * updateByIds and deleteExhaustedEvents change rows after an upload attempt. Each of these five
 * methods locks on the helper object, so calls from callers and from background tasks run one at a
 * time.
 */
package com.xiaomi.onetrack.maintenance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.data.AppContext;
import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.maintenance.event.EventRecord;
import com.xiaomi.onetrack.schedule.QueryResult;
import com.xiaomi.onetrack.maintenance.worker.BackgroundExecutor;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

/**
 * 事件存储层，使用 SQLite 实现
 */
public class EventStore {

    private static final String tag = null;

    // 单次查询最多取多少条事件
    private static final int BATCH_SIZE = 100;

    private static final int MAX_DB_SIZE = 200 * 1024;

    // 重试次数上限，达到后不再上传
    private static final int MAX_RETRY = 4;
    private static final int MAX_EVENT_COUNT = 300;
    private static final String LOG_PREFIX = null;
    private static final int MAX_AGE_DAYS = 7;

    // 单例
    private static EventStore instance;


    /**
     * Besides opening the database, this object is the monitor that every synchronized block below
     * locks on.
     */
    private final DbHelper helper;

    /**
     * Private, so it runs only through init; each construction also queues the background cleaner
     * via registerCallback.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        helper = new DbHelper(context);
        registerCallback();
    }

    /**
     * Static bridge to the private insert; returns the new row id, or -1 on any failure.
     */
    public static long insert(EventStore self, EventRecord record) {
        return self.insert(record);
    }

    /**
     * 清空事件表
     */
    private void clearAll() {
        try {
            // A null where clause deletes every row in the table; failures are only printed, never
            // thrown.
            helper.getWritableDatabase().delete(Base64DecryptUtils.decrypt(new byte[]{}, 222), null, null);
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 167));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询满足重试条件的事件，每次最多 BATCH_SIZE 条
     */
    public QueryResult queryEvents() {
        // Declared outside the try so the finally block can close the cursor on every path,
        // including the early return.
        Cursor cursor = null;
        synchronized (helper) {
            try {
                cursor = helper.getReadableDatabase().query(HexDecryptUtils.decrypt(new byte[]{}, 37), null, null, null,
                        null, null, HexDecryptUtils.decrypt(new byte[]{}, 71));

                int pType = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 228));
                cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 169));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 152));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 222));
                int pTimeStamp = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 183));
                int pData = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 79));
                int pRetry = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 74));

                ArrayList<EventRecord> list = new ArrayList<>();
                int count = 0;
                boolean isAllFetched;
                // Read once, so every row in this pass is judged against the same instant.
                long now = System.currentTimeMillis();
                while (cursor.moveToNext()) {
                    int times = cursor.getInt(pRetry);
                    long timeStamp = cursor.getLong(pTimeStamp);
                    // Rows that are not yet due are skipped and do not count toward the batch, so
                    // one scan may pass many rows to collect up to BATCH_SIZE.
                    if (isRetryDue(now, timeStamp, times)) {
                        int type = cursor.getInt(pType);
                        String data = cursor.getString(pData);

                        EventRecord record = new EventRecord();
                        record.setData(data);
                        record.setType(type);
                        record.setTimestamp(timeStamp);
                        record.setRetryCount(times);
                        list.add(record);
                        count++;
                        // Breaking here leaves the cursor on the 100th matching row, so
                        // isAfterLast stays false even if that row is the last one. For example,
                        // exactly 100 due rows in the table yields 100 records with isAllFetched
                        // false.
                        if (count >= BATCH_SIZE) {
                            break;
                        }
                    }
                }
                // An empty list means the loop scanned to the end without a match, so it reports
                // everything fetched.
                isAllFetched = true;
                if (list.size() > 0) {
                    Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 234),
                            Base64DecryptUtils.decrypt(new byte[]{}, 1) + list.size());
                    // cursor 已到末尾说明全部读完
                    if (cursor.isAfterLast()) {
                        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 150),
                                Base64DecryptUtils.decrypt(new byte[]{}, 20));
                        isAllFetched = true;
                    } else {
                        isAllFetched = false;
                    }
                }

                return new QueryResult(count, list, isAllFetched);

            } catch (SQLiteBlobTooBigException ex) {
                Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 191),
                        Base64DecryptUtils.decrypt(new byte[]{}, 55), ex);
                // Wipes the whole table so the next query does not hit the same oversized row; the
                // method then returns null.
                clearAll();
            } catch (Exception ex) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 116), "", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Reached after any caught exception, so callers must treat null as failure.
            return null;
        }

    }

    // 提交后台任务
    public void registerCallback() {
        // Passes this store to the cleaner, which runs later on the executor thread rather than
        // inside the constructor.
        BackgroundExecutor.execute(new OldRecordCleaner(this));
    }

    public void deleteExhaustedEvents() {
        // Uses one where clause and one argument for both the count query and the delete, so only
        // the rows the query matched are removed.
        synchronized (helper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                String where = Base64DecryptUtils.decrypt(new byte[]{}, 172);
                String[] args = new String[1];
                // The single bound argument is MAX_RETRY, i.e. the string "4".
                args[0] = Long.toString(MAX_RETRY);
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 146),
                        new String[]{},
                        where,
                        args,
                        null, null,
                        HexDecryptUtils.decrypt(new byte[]{}, 104));
                // 有待删除项时才执行删除
                if (cursor.getCount() != 0) {
                    int count = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 253), where, args);
                    Logger.info(Base64DecryptUtils.decrypt(new byte[]{65, 87, 85, 111, 82, 121, 108, 65, 78, 70, 115, 112,
                                    90, 65, 86, 114, 67, 109, 48, 73, 101, 103, 61, 61, 10}, 64),
                            HexDecryptUtils.decrypt(new byte[]{}, 144) + count);
                }

                // Debug mode costs one extra full count of the table after the delete.
                if (Logger.debugMode) {
                    Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 3),
                            HexDecryptUtils.decrypt(new byte[]{}, 10) + getEventCount());
                }
            } catch (Exception ex) {
                // Errors are only logged at verbose level; the caller gets no signal that the
                // cleanup failed.
                Logger.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 74),
                        HexDecryptUtils.decrypt(new byte[]{}, 157) + ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    // 查询当前数据库中的事件总数
    public long getEventCount() {
        // Counts all rows with queryNumEntries; this method takes no lock itself, but inside this
        // class it is called from within the synchronized blocks.
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), HexDecryptUtils.decrypt(new byte[]{}, 124));
    }

    /**
     * Static accessor that exposes the helper, which is also the lock object for this store.
     */
    public static DbHelper getHelper(EventStore self) {
        return self.helper;
    }

    /**
     * Lazily creates the store from the application context the first time it is needed.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * 初始化存储层单例
     */
    public static void init(Context context) {
        // Double-checked locking: the outer check skips the lock once the store exists, the inner
        // one stops two threads that both saw null from building two stores.
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    /**
     * 提交后台任务处理 eventData
     */
    public void queryAsync(EventData eventData) {
        // Catching Throwable means a failed submission is only logged and never reaches the
        // caller.
        try {
            BackgroundExecutor.execute(new QueryTask(this, eventData));
        } catch (Throwable e) {
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 200),
                    Base64DecryptUtils.decrypt(new byte[]{}, 170) + e.getMessage());
        }
    }



    private long insert(EventRecord record) {
        synchronized (helper) {
            try {
                // An invalid record is rejected before the database is opened and reported as -1,
                // the same value as an insert failure.
                if (!record.isValid()) {
                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 206),
                            HexDecryptUtils.decrypt(new byte[]{}, 193) + record.getPayload());
                    return -1L;
                }

                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();

                // Five record fields become columns; no retry-count column is written here.
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 202), record.getContent());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 99), record.getExtra());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 43), record.getPayload());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 228), record.getTimestamp());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 59), record.getCategory());


                // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails
                // without throwing.
                long ret = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 251), null, values);

                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 11),
                        Base64DecryptUtils.decrypt(new byte[]{}, 89) + ret);

                if (Logger.debugMode) {
                    Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 49),
                            Base64DecryptUtils.decrypt(new byte[]{}, 187) + getEventCount());
                }
                return ret;
            } catch (Throwable e) {
                // Any Throwable, including errors opening the database, is logged and turned into
                // -1.
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 221),
                        HexDecryptUtils.decrypt(new byte[]{}, 205) + e.getMessage());
                return -1;
            }
        }
    }

    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (helper) {
            // Null or empty input returns 0 before the database is opened.
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            int result = 0;
            try {
                SQLiteDatabase db = helper.getWritableDatabase();

                // 拼接 where 子句
                String idStr = Long.toString(ids.get(0));
                // The capacity is only a sizing hint based on the first id's length; longer ids
                // just make the builder grow.
                StringBuilder betweenStr = new StringBuilder(ids.size() * (idStr.length() + 1) + 16);
                betweenStr.append(Base64DecryptUtils.decrypt(new byte[]{}, 106))
                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 8)).append(ids.get(0));
                int size = ids.size();
                for (int i = 1; i < size; i++) {
                    betweenStr.append(Base64DecryptUtils.decrypt(new byte[]{}, 82)).append(ids.get(i));
                }
                betweenStr.append(Base64DecryptUtils.decrypt(new byte[]{}, 67));

                // The clause is passed as raw SQL with no bound arguments, so the ids go straight
                // into the statement text.
                result = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 73), betweenStr.toString(), null);

                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 205),
                        Base64DecryptUtils.decrypt(new byte[]{}, 175) + result);

                if (Logger.debugMode) {
                    Logger.info(HexDecryptUtils.decrypt(new byte[]{68, 32, 109, 2, 108, 5, 113, 30, 108, 33, 64, 46,
                                    79, 40, 77, 63}, 5),
                            Base64DecryptUtils.decrypt(new byte[]{}, 156) + getEventCount());
                }
            } catch (Exception ex) {
                Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 218) + ex);
                // A failure returns 0, which callers cannot tell apart from no rows matching.
                return 0;
            }
            return result;
        }
    }

    /**
     * 在一个事务内逐条执行更新语句
     */
    public void updateByIds(ArrayList<Integer> ids) {
        synchronized (helper) {
            try {
                if (ids == null || ids.size() <= 0) {
                    return;
                }

                // The result of this call is discarded.
                HexDecryptUtils.decrypt(new byte[]{}, 237);
                SQLiteDatabase db = null;
                // 关闭失败时的日志内容随执行结果而不同
                String closeTag = Base64DecryptUtils.decrypt(new byte[]{}, 99);
                String closeMessage = HexDecryptUtils.decrypt(new byte[]{}, 48);
                try {
                    db = helper.getWritableDatabase();
                    db.beginTransaction();

                    // 逐条执行更新
                    for (int id : ids) {
                        // One statement per id, built by filling four strings and the id into a
                        // format template.
                        db.execSQL(String.format(
                                Base64DecryptUtils.decrypt(new byte[]{}, 159),
                                Base64DecryptUtils.decrypt(new byte[]{}, 179),
                                Base64DecryptUtils.decrypt(new byte[]{}, 189),
                                HexDecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 31),
                                id));
                    }
                    // Marked successful only after every statement ran, so an exception partway
                    // through the loop makes endTransaction roll back all of the updates.
                    db.setTransactionSuccessful();
                    closeTag = HexDecryptUtils.decrypt(new byte[]{}, 156);
                    closeMessage = HexDecryptUtils.decrypt(new byte[]{}, 92);
                } catch (Exception ex) {
                    Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 149),
                            HexDecryptUtils.decrypt(new byte[]{}, 242) + ex.getMessage());
                    closeTag = HexDecryptUtils.decrypt(new byte[]{}, 119);
                    closeMessage = HexDecryptUtils.decrypt(new byte[]{}, 83);
                } finally {
                    if (db != null) {
                        try {
                            // endTransaction must come before close; it commits if the transaction
                            // was marked successful and rolls back otherwise.
                            db.endTransaction();
                            // Closing here means the next getWritableDatabase call on the helper
                            // reopens the database.
                            db.close();
                        } catch (Exception ex) {
                            Logger.warn(closeTag, closeMessage + ex.getMessage());
                        }
                    }
                }
            } catch (Throwable ex) {
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 241),
                        Base64DecryptUtils.decrypt(new byte[]{}, 92) + ex.getMessage());
            }
        }
    }

    // 判断一条事件是否满足重试条件
    public boolean isRetryDue(long now, long timeStamp, int retryCount) {
        // 首次上传：直接允许，不需要检查间隔
        if (retryCount <= 0)
            return true;
        // 未达到上限：检查当前时间与上次上传的间隔是否超过退避时间
        if(retryCount < MAX_RETRY){
            // Retry counts 1 to 3 look up intervals at indexes 0 to 2; for example, count 2 uses
            // index 1. The abs makes a timestamp ahead of the clock count by its distance too.
            int interval = UploadPolicy.getRetryInterval(retryCount - 1);
            return Math.abs(now - timeStamp) >= interval;
        }

        // 已达上限：不再上传
        return false;
    }

    /**
     * 数据库帮助类
     */
    public static class DbHelper extends SQLiteOpenHelper {

        public static final String COLUMN_ID = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_RETRY = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_SIZE = null;
        public static final String TABLE_EVENT = null;

        private static final String dbName = null;

        private static final int DB_VERSION = 1;
        public static final String COLUMN_EXTRA = null;

        public DbHelper(Context context) {
            // Opens the named database at version 1 with the default cursor factory.
            super(context, HexDecryptUtils.decrypt(new byte[]{}, 148), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase dbImpl) {
            // Runs a single statement to build the schema, once, when the database file is first
            // created.
            dbImpl.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 152));
        }

        @Override
        public void onUpgrade(SQLiteDatabase dbImpl, int i, int i1) {

        }

    }

}
