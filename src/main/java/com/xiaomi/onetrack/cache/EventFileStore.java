/*
 * File-backed, encrypted cache of tag/content entries. Entries go into one file per day, inside a
 * subdirectory of the app's internal files directory. Each write appends a single line: a JSON
 * object that EventStore encrypts and EncodingUtil encodes as text. Reads reverse those steps for
 * today's file only and keep at most the newest 100 entries. Two volatile flags gate flushing:
 * busy is set by flushEntries and cleared by CacheFlushTask, while writable tracks whether the
 * cache is believed non-empty. A marker file, toggled by switchMarker, decides whether a flush is
 * started at all.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.crypto.EncodingUtil;
import com.xiaomi.onetrack.data.AppContext;
import com.xiaomi.onetrack.maintenance.worker.BackgroundExecutor;
import io.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 埋点缓存文件<br/>
 *
 * 数据的读写和清理在此实现，写入前对数据进行加密处理
 */
public class EventFileStore {

    /**
     * String.format pattern whose single argument is the date from dateFormat, so each calendar
     * day maps to one file name.
     */
    private static String fileNameFormat = HexDecryptUtils.decrypt(new byte[]{}, 55);
    /**
     * Shared formatter; every use sits inside a static synchronized method, so the class lock
     * serializes access to it.
     */
    private static SimpleDateFormat dateFormat  = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 246));

    /**
     * 数据读取回调过程中
     */
    private volatile static boolean busy = false;

    /**
     * 是否存在缓存数据
     */
    private volatile static boolean writable = true;

    private static boolean active = false;

    public static final long MODE_IMMEDIATE = 0;
    public static final long MODE_DEFERRED = 1;
    public static final long MODE_RETRY = 2;

    private static final String CACHE_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 104);
    private static final String CACHE_LABEL = Base64DecryptUtils.decrypt(new byte[]{}, 181);
    public static final String KEY_TAG = HexDecryptUtils.decrypt(new byte[]{}, 156);
    public static final String KEY_CONTENT = HexDecryptUtils.decrypt(new byte[]{}, 57);

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean active) {
        EventFileStore.active = active;
    }

    /**
     * 是否可用
     *
     * @return true，可用；否则，不可用
     */
    public static boolean isAvailable() {
        // A flush may start only when none is running and the cache is believed to hold data.
        return !busy && writable;
    }

    private static String getLogDir() {
        // Every daily file lives directly in this directory, which clearEntries scans and
        // writeEntry creates on demand.
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator
                + HexDecryptUtils.decrypt(new byte[]{}, 82);
    }

    public static boolean isMarkerAbsent() {
        File cacheMarker = new File(AppContext.getContext().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 186));
        // flushEntries replays the cache only while this marker file does not exist.
        return !cacheMarker.exists();
    }

    /**
     * 切换标记文件：创建其中一个标记文件，并删除另一个
     *
     * @param enable true,创建第一个标记文件;false,创建第二个标记文件
     */
    public static void switchMarker(boolean enable) {
        File outputMarker = new File(AppContext.getContext().getFilesDir(), Base64DecryptUtils.decrypt(new byte[]{}, 21));
        File cacheMarker = new File(AppContext.getContext().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 157));
        // Each branch creates first and deletes second, so an IOException from createNewFile
        // leaves the other marker untouched. The error is logged, not rethrown.
        try {
            if(enable) {
                outputMarker.createNewFile();
                if(cacheMarker.exists()){
                    cacheMarker.delete();
                }
            }else {
                cacheMarker.createNewFile();
                if(outputMarker.exists()){
                    outputMarker.delete();
                }
            }
        }catch (IOException e){
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 215) + enable
                    + HexDecryptUtils.decrypt(new byte[]{}, 203), e);
        }
    }

    /**
     * 异步写入日志条目
     *
     * @param tag 日志的tag
     * @param content 日志正文
     */
    public static void submitEntry(final String tag, final String content) {
        // Returns at once; the EntryWriteTask runs on BackgroundExecutor, so the caller never
        // waits on disk I/O.
        BackgroundExecutor.execute(new EntryWriteTask(tag, content));
    }

    /**
     * 异步解密数据，并回调
     *
     * @param callback 回调事件监听
     */
    public static synchronized void flushEntries(EventCallback callback) {
        // Holding the class lock makes the busy check and set atomic among callers of this method.
        if (!isAvailable()) return;
        //在无标记的情况下回调缓存的日志
        if (callback != null && isMarkerAbsent()) {
            // Set before queuing, so further calls return early until CacheFlushTask calls
            // setBusy(false). With a null callback or a present marker, busy stays false and
            // nothing is queued.
            busy = true;
            BackgroundExecutor.execute(new CacheFlushTask(callback));
        }
    }

    /**
     * 清理日志文件
     *
     * @param removeAll true,删除所有日志文件;<br/>false,保留当日的日志文件
     */
    public static synchronized void clearEntries(boolean removeAll) {
        try {
            File log = new File(getLogDir());
            // With no log directory there is nothing cached, so flushing is disabled until a write
            // sets writable again.
            if (!log.exists() || !log.isDirectory()) {
                writable = false;
                return;
            }

            String today = dateFormat.format(new Date());
            // Built with the same pattern as writeEntry, so today's file is recognised. Example:
            // with removeAll false and files for today and yesterday, only yesterday's file is
            // deleted.
            String todayName = String.format(fileNameFormat, today);
            File[] files = log.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile() && (removeAll || !files[i].getName().equalsIgnoreCase(todayName))) {
                    files[i].delete();
                }
            }
            // Counts everything left, including subdirectories skipped by isFile; an empty
            // directory marks the cache as empty.
            if (log.listFiles().length == 0) {
                writable = false;
            }
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 69) + e.toString());
            e.printStackTrace();
        }
    }

    public static void saveEntry(String tag, String content) {
        writeEntry(tag, content);
    }

    private static synchronized void writeEntry(String tag, String content){
        String today = dateFormat.format(new Date());
        String todayName = String.format(fileNameFormat, today);
        File log = new File(getLogDir(), todayName);
        FileWriter out = null;
        BufferedWriter writer = null;
        try {
            // Creates the directory tree first when missing, then the day's file.
            if (!log.exists()) {
                if(!log.getParentFile().exists()) {
                    File parent = new File(log.getParentFile().getAbsolutePath());
                    parent.mkdirs();
                    log.createNewFile();
                }else {
                    log.createNewFile();
                }
            }
            JSONObject extra = new JSONObject();
            extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 92), tag);
            extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 65), content);
            // The JSON text is encrypted, then encoded to a single line so entries can be split by
            // readLine later.
            byte[] data = EventStore.encrypt(extra.toString());
            // Append mode keeps earlier entries of the same day.
            out = new FileWriter(log, true);
            writer = new BufferedWriter(out);
            writer.write(EncodingUtil.encode(data));
            writer.newLine();// 换行
            // Set only after the line is written; an exception skips it and is logged, and the
            // finally block closes both writers.
            writable = true;
        } catch (Exception ex) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 23) + ex.toString());
            ex.printStackTrace();
        } finally {
            IoUtils.closeQuietly(writer);
            IoUtils.closeQuietly(out);
        }
    }

    // 读取当日缓存的日志条目，最多保留最新的100条
    public static synchronized List<JSONObject> readEntries() {
        String today = dateFormat.format(new Date());
        String todayName = String.format(fileNameFormat, today);
        File log = new File(getLogDir(), todayName);
        // Null, not an empty list, when nothing was written today; older days' files are never
        // read here.
        if (!log.exists()) return null;

        List<JSONObject> list = new ArrayList<JSONObject>();
        Reader in = null;
        BufferedReader reader = null;
        try {
            in = new FileReader(log);
            reader = new BufferedReader(in);
            String data = null;
            // Each line is decoded, decrypted and parsed in turn. A failure on any line stops
            // reading but keeps the entries already parsed.
            while ((data = reader.readLine()) != null) {
                byte[] decrypt = EncodingUtil.decode(data);
                String content = EventStore.decrypt(decrypt);
                JSONObject entry = new JSONObject(content);
                list.add(entry);
            }
        } catch (Exception ex) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 242) + ex.toString());
            ex.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(in);
        }
        if (list.size() > 100) {
            list = list.subList(list.size() - 100, list.size());
        }
        if (list.size() > 0) {
            writable = true;
        }
        return list;
    }

    /**
     * Returns the value passed in, not the previous state.
     */
    public static boolean setBusy(boolean busy) {
        EventFileStore.busy = busy;
        return busy;
    }
}
