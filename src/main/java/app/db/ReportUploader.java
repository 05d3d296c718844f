package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import app.config.ThreadPoolManager;
import app.util.LogUtils;
import net.jalvovia.HttpFacade;
import net.jalvovia.HttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The event queue of the pipeline: rows in a local database, sent to the stats server in one batch and deleted once
 * the server takes them. The server's address is hidden in the tree (uploadUrl stays ""), so an upload takes its
 * failure path and the rows stay.
 */
public class ReportUploader {

    private static final String TAG = "ReportUploader";
    private static final String DATABASE = "events.db";
    private static final String TABLE = "pending_events";

    private static ReportUploader instance;

    public static String uploadUrl = "";

    private DatabaseHelper helper;

    public static synchronized ReportUploader getInstance() {
        if (instance == null) {
            instance = new ReportUploader();
        }
        return instance;
    }

    public synchronized void initDatabase(Context context) {
        if (helper != null) {
            return;
        }
        DatabaseHelper opened = new DatabaseHelper(context.getApplicationContext(), DATABASE, null, 1);
        try {
            opened.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT)");
            helper = opened;
        } catch (SQLiteException e) {
            // the helper's own table statement is hidden in this build: no database, nothing is queued
            LogUtils.logDebug(TAG, "database not opened: " + e.getMessage());
        }
    }

    public synchronized void insertRecord(String name, String json) {
        if (helper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("data", json);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized int getRecordCount() {
        if (helper == null) {
            return 0;
        }
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE);
    }

    /** Sends the queued rows as one batch; the rows are deleted only when the server answers 200. */
    public void uploadPending() {
        final List<Long> ids = new ArrayList<>();
        final JSONArray batch = new JSONArray();
        synchronized (this) {
            if (helper == null) {
                return;
            }
            Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"id", "name", "data"},
                    null, null, null, null, "id");
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                    try {
                        batch.put(new JSONObject(cursor.getString(2)));
                    } catch (Exception e) {
                        batch.put(cursor.getString(2));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(uploadUrl)) {
            LogUtils.logDebug(TAG, "no upload address, " + ids.size() + " rows kept");
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpFacade().requestString(uploadUrl, batch.toString());
                if (response.getStatusCode() == 200) {
                    deleteRows(ids);
                } else {
                    LogUtils.logDebug(TAG, "upload failed " + response.getStatusCode() + ", rows kept");
                }
            }
        });
    }

    /** Sends one event at once (a trusted name); it goes to the queue when it cannot leave. */
    public void sendEvent(final String name, Map<String, Object> properties) {
        final JSONObject event = new JSONObject(properties);
        if (TextUtils.isEmpty(uploadUrl)) {
            insertRecord(name, event.toString());
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpFacade().requestString(uploadUrl,
                        new JSONArray().put(event).toString());
                if (response.getStatusCode() != 200) {
                    insertRecord(name, event.toString());
                }
            }
        });
    }

    private synchronized void deleteRows(List<Long> ids) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Long id : ids) {
            db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        }
    }
}
