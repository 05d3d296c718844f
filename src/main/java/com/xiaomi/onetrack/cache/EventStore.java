/*
 * Caches analytics events in a local SQLite table, encrypting each event's JSON parameters with
 * AES before storing them and decrypting them when reading back. One lazily created instance owns
 * a DbHelper, and that helper object is also the lock that insert and deleteByIds share. submit
 * only posts an EventSendTask to a worker thread, and the static insert bridge lets outside code
 * reach the private insert. An upload reads a page of rows with queryPage, then removes the sent
 * rows with deleteByIds, which sets the upload flag from the remaining row count.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.crypto.AesUtils;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.KeyParser;
import com.xiaomi.onetrack.data.AppContext;
import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStore {
    /**
     * Created at most once by init under the class lock; getInstance falls back to init while it
     * is still null.
     */
    private static EventStore INSTANCE = null;
    private static final String TABLE_NAME = HexDecryptUtils.decrypt(new byte[]{}, 217);
    private static final int RETENTION_DAYS = 7;
    /**
     * Limit on the encrypted parameter bytes of one event, 204800; larger events are dropped in
     * insert instead of stored.
     */
    private static final int MAX_BLOB_BYTES = 200 * 1024;
    private static final int MAX_COUNT = 300;
    /**
     * Character budget for one page in queryPage, 1.5 * 204800 = 307200.
     */
    private static final int MAX_BATCH_CHARS = (int) (1.5 * 200 * 1024);
    private static final boolean DEBUG = false;
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 111);
    private DbHelper dbHelper;
    /**
     * One shared receiver, registered by registerReceiver.
     */
    private static BroadcastReceiver RECEIVER = new ActionReceiver();

    /**
     * Private so that instances come only from init; it opens the helper on the application
     * context and posts the expired-event cleaner.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        dbHelper = new DbHelper(context);
        registerUploadListener();
    }

    /**
     * Static accessor so code outside the class can reach the store's helper.
     */
    public static DbHelper getDbHelper(EventStore store) {
        return store.dbHelper;
    }

    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 129));
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 60));
        context.registerReceiver(RECEIVER, filter);
    }

    /**
     * A null where clause deletes every row; queryPage uses this as its recovery when a stored
     * blob cannot be read. Errors are printed and swallowed.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(HexDecryptUtils.decrypt(new byte[]{}, 27), null, null);
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 116));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据库中缓存的事件数量
     *
     * @return 事件数量
     */
    public long getCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // queryNumEntries runs a row count on the table.
        return DatabaseUtils.queryNumEntries(db, HexDecryptUtils.decrypt(new byte[]{}, 66));
    }

    /**
     * Static bridge to the private insert below.
     */
    public static void insert(EventStore store, EventData e) {
        store.insert(e);
    }

    private void insert(EventData e) {
        // Locks the same helper object as deleteByIds, so an insert and a delete never run at the
        // same time.
        synchronized(dbHelper) {
            // Invalid events are dropped with a warning that logs their channel.
            if (!e.isValid()) {
                Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 255) + e.getChannel());
                return;
            }

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 118), e.getEventName());
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 159), e.getCategory());
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 227), e.getChannel());
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 144), e.getType());
            long currentTime = System.currentTimeMillis();

      values.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), currentTime);
      // The size check applies to the ciphertext, not the plain JSON: 204800 bytes is kept, 204801
      // is dropped.
      byte[] data = encrypt(e.getParams().toString());
      if (data.length > MAX_BLOB_BYTES) { // blob too large, drop it
        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 116),
            Base64DecryptUtils.decrypt(new byte[]{}, 12));
        return;
      }
      values.put(HexDecryptUtils.decrypt(new byte[]{}, 222), data);
      // SQLiteDatabase.insert returns -1 on failure, and the follow-up steps below then run only
      // on success.
      long id = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 188), null, values);
      Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 86) + id);
      if (id != -1) {
        if (Logger.debugMode) {
          // The extra count query runs only in debug mode.
          Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 207) + getCount());
        }
        currentTime = System.currentTimeMillis();
        // The last event time is recorded only for events on one particular channel.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 102).equals(e.getChannel())) {
          AppInfo.setLastEventTime(currentTime);
        }
        // Each successful insert clears the uploading flag; deleteByIds sets it back only when the
        // table is empty.
        UploadPolicy.setUploading(false);
      }
    }
  }

  /**
   * Double-checked creation, but the receiver is registered on every call, whether or not the
   * instance was created here.
   */
  public static void init(Context context) {
    if (INSTANCE == null) {
      synchronized (EventStore.class) {
        if (INSTANCE == null) {
          INSTANCE = new EventStore();
        }
      }
    }
    registerReceiver(context);
  }

  public static EventStore getInstance() {
    if (INSTANCE == null) {
      init(AppContext.getApplicationContext());
    }
    return INSTANCE;
  }

  /**
   * Synchronized on the store itself, not on the helper; it only hands the event to the worker
   * thread.
   */
  public synchronized void submit(EventData e) {
    WorkerThread.postTask(new EventSendTask(this, e));
  }

  /**
   * Reads rows in the query's sort order and builds a batch until the character budget is reached.
   * It returns null when the first row's state is above the given state, when no row parses, or on
   * any error. Example: with rows of 100000 characters, three rows give 300000, which is under
   * 307200, so the fourth row is added, making 400000, and the loop stops with four events.
   */
  public EventBatch queryPage(int state) {
    Cursor cursor = null;
    try {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 131), null, null, null, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 54));

      int columnIdIdx = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 112));
      int columnDataIdx = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 186));
      int columnTypeIdx = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 167));
      int columnPriorityIdx = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 172));
      int columnStateIdx = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 120));
      int columnDataItemIdx = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 66));
      int columnCreateTimeIdx = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 126));
      JSONArray events = new JSONArray();
      ArrayList<Long> idList = new ArrayList<Long>();
      boolean first = true, isLast = true;
      int eventCount = 0;
      int length = 0;
      while (cursor.moveToNext()) {
        long id = cursor.getLong(columnIdIdx);
        long create_at = cursor.getLong(columnCreateTimeIdx);
        String event_name = cursor.getString(columnDataIdx);
        String event = null;
        byte[] data = cursor.getBlob(columnDataItemIdx);
        // A null blob, or a failed decryption, leaves event null, so the JSON parse below throws
        // and the catch skips the row.
        if (data != null) {
          event = decrypt(data);
        }
        // Only the first row is checked against the state threshold; later rows are taken whatever
        // their state.
        if (first) { // the first row decides whether this page may be read at all
          if (cursor.getInt(columnStateIdx) > state) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 221) + state + Base64DecryptUtils.decrypt(new byte[]{}, 12) + cursor.getInt(columnStateIdx));
            return null;
          }
          first = false;
        }
        try {
          JSONObject item = new JSONObject(event);
          events.put(item);
          idList.add(id);
          eventCount++;
        } catch (Exception e) {
          Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 170), e);
          // Skipped rows are not added to idList, so they stay in the table and do not count
          // toward the length.
          continue;
        }

        length += event.length();
        if (length >= MAX_BATCH_CHARS) {
          Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 245) + length);
          break;
        }
      }

      if (idList.size() > 0) {
        // isAfterLast means the loop ran out of rows. Otherwise the budget break stopped it, and
        // the next row is checked: the batch is last if there is no next row or if that row's
        // state is above the threshold.
        if (cursor.isAfterLast()) {
          Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 102));
          isLast = true;
        } else if (!cursor.moveToNext() || cursor.getInt(columnStateIdx) > state) {
          isLast = true;
        } else {
          isLast = false;
        }
        return new EventBatch(events, eventCount, idList, isLast);
      }
    } catch (SQLiteBlobTooBigException e) {
      Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 157), e);
      clearAll();
    } catch (Exception e) {
      Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 143), "", e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Despite its name, it only posts the ExpiredEventCleaner task.
   */
  public void registerUploadListener() {
    WorkerThread.postTask(new ExpiredEventCleaner(this));
  }

  /**
   * Deletes the given row ids in one statement under the helper lock and returns the number of
   * rows removed, or 0 for a null or empty list or on any error.
   */
  public int deleteByIds(ArrayList<Long> idList) {
    synchronized(this.dbHelper) {
      int count = 0;
      if (idList == null || idList.size() == 0) {
        count = 0;
      } else {
        try {
          SQLiteDatabase db = dbHelper.getWritableDatabase();
          int strLen = (Long.toString(idList.get(0))).length();
          // Only a starting capacity, sized from the first id's digit count: with 10 four-digit
          // ids it is (4 + 1) * 10 + 16 = 66. The builder grows if later ids are longer.
          StringBuilder strBuilder = new StringBuilder((strLen + 1) * idList.size() + 16);
          // The where clause is a prefix, the first id, each further id after a separator, then a
          // suffix.
          strBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 175)).append(Base64DecryptUtils.decrypt(new byte[]{}, 98)).append(idList.get(0));
          for (int i = 1, idSize = idList.size(); i < idSize; i++) {
            strBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 119)).append(idList.get(i));
          }
          strBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 109));
          count = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 95), strBuilder.toString(), null);
          Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 53), HexDecryptUtils.decrypt(new byte[]{}, 104) + count);
          // Counts through the singleton, not through this, and sets the uploading flag only when
          // no rows remain.
          long eventCount = EventStore.getInstance().getCount();
          UploadPolicy.setUploading(eventCount == 0);
          Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 53) + eventCount);
        } catch (Exception e) {
          Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 16) + e);
          return 0;
        }
      }
      return count;
    }
  }

  /**
   * Turns the key from KeyParser into a hex string and uses that string's bytes as the AES key.
   * Both getBytes calls use the platform default charset, so encrypt and decrypt must run with the
   * same charset.
   */
  public static byte[] encrypt(String content) {
    String sKey = DigestUtils.toHexString(KeyParser.getKey(), true);// key as hex string
    return AesUtils.encrypt(content.getBytes(), sKey.getBytes());
  }

  /**
   * Uses the same key derivation as encrypt and returns null when decryption yields null.
   */
  public static String decrypt(byte data[]) {
    String sKey = DigestUtils.toHexString(KeyParser.getKey(), true);// key as hex string
    byte[] decryptData = AesUtils.decryptBytes(data, sKey.getBytes());
    return decryptData != null ? new String(decryptData) : null;
  }

  /**
   * Opens the event database at version 1; onCreate runs a single creation statement the first
   * time the database file is created.
   */
  public static class DbHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = null;
    public static final String COLUMN_ID = null;
    public static final String COLUMN_EVENT = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_PRIORITY = null;
    public static final String COLUMN_FLAG = null;
    public static final String COLUMN_TIME = null;
    public static final String COLUMN_DATA = null;
    public static final String COLUMN_STATE = null;
    private static final int DATABASE_VERSION = 1;
    private static final String CREATE_TABLE_SQL = null;

    public DbHelper(Context context) {
      super(context, HexDecryptUtils.decrypt(new byte[]{}, 99), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 119));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  }
}
