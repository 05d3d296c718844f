/*
 * Schedules file downloads as WorkManager jobs and routes their progress events back to per-task
 * listeners. start records a request's per-URL resumable and Wi-Fi flags, fills in a tag, and
 * hands the request to enqueue. enqueue builds the target directory, derives a numeric id from the
 * URL, stores the request under that id, and enqueues a DownloadWorker whose unique name and tag
 * are that id. cancelByUrl and cancelTask use the same id string to cancel work and drop state.
 * TaskEvents posted on the default EventBus arrive on the main thread and go to the listener
 * registered for their id.
 */
package app.download.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import notification.NotificationHelper;
import app.util.LogUtils;
import app.core.util.PrefsStore;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * requests and listeners are keyed by task id, resumableByUrl and wifiOnlyByUrl by URL; all four
 * are plain HashMaps shared by the methods below.
 */
public class DownloadTaskManager {
    public static DownloadTaskManager     instance;
    public        HashMap<Long, TaskRequest>   requests;
    public        HashMap<Long, TaskListener>  listeners;
    public        HashMap<String, Boolean> resumableByUrl;
    public        HashMap<String, Boolean> wifiOnlyByUrl;
    public        Context           appContext;

    /**
     * Creates the instance on the first call and keeps that first context; later calls return it
     * and ignore their argument.
     */
    public static DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    public DownloadTaskManager(Context context) {
        appContext = context;
        requests = new HashMap<>();
        resumableByUrl = new HashMap<>();
        wifiOnlyByUrl = new HashMap<>();
        listeners = new HashMap<>();
        // Registering here lets onMessageEvent receive TaskEvents posted to the default bus as
        // soon as an instance exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the task id that start hands back and that addListener, cancelTask and TaskEvent
     * use.
     */
    public final long enqueue(TaskRequest request) {
        String tag = TaskRequest.getTag(request);
        String   title    = TaskRequest.getTitle(request);
        boolean  resumable = TaskRequest.isResumable(request);
        boolean  wifiOnly  = TaskRequest.isWifiOnly(request);
        int      priority  = TaskRequest.getPriority(request);
        int      count     = TaskRequest.getThreadCount(request);
        // Folder name taken from the last part of the URL, empty if none
        String   fileName  = "";
        String   url       = TaskRequest.getUrl(request);
        if (url.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 11)) != -1) {
            String sub = url.substring(url.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 40)) + 1);
            fileName = sub;
        }
        if (fileName.contains(HexDecryptUtils.decrypt(new byte[]{}, 41))) {
            fileName = fileName.replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 94), "");
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 19));
        stringBuilder.append(fileName);
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 235), stringBuilder.toString());
        File file;
        // A non-empty title is used as the parent directory path; otherwise the folder goes under
        // getCacheDirPath.
        if (!TextUtils.isEmpty(title)) {
            file = new File(title, fileName);
        } else {
            file = new File(getCacheDirPath(appContext), fileName);
        }
        // mkdirs makes the target itself a directory, creating any missing parents as well.
        if (!file.exists()) {
            file.mkdirs();
        }
        // Task id derived from a hash of the URL
        long id = (int) (NotificationHelper.getInstance(appContext).hashBytes(url.getBytes()) & ~0L);
        // The int cast above keeps only the low 32 bits of the hash, so ids stay in int range and
        // may be negative; a hash of 0x100000005, for example, gives 5. An id already present
        // means earlier work under it is cancelled and its listener dropped before the new request
        // replaces the stored one.
        if (requests.containsKey(id)) {
            cancelTask(id);
        }
        requests.put(id, request);
        // Worker input carries the URL, target directory path, id, Wi-Fi flag, priority, thread
        // count, resumable flag, tag and file name.
        Data data = new Data.Builder().putString(Base64DecryptUtils.decrypt(new byte[]{}, 194), url)
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 93),
                        file.getPath())
                .putLong(Base64DecryptUtils.decrypt(new byte[]{}, 55), id)
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 168),
                        wifiOnly)
                .putInt(Base64DecryptUtils.decrypt(new byte[]{}, 110), priority)
                .putInt(HexDecryptUtils.decrypt(new byte[]{}, 168), count)
                .putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 161), resumable)
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 87), tag)
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 178), TaskRequest.getFileName(request))
                .build();
        // Both the tag and the unique name are the id as a string, which is what cancelTask and
        // cancelByUrl pass to cancelAllWorkByTag.
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class).addTag(String.valueOf(id)).setInputData(data).build();
        // With KEEP, if unfinished work already exists under this name, WorkManager keeps it and
        // discards this request.
        WorkManager.getInstance(appContext).enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.KEEP, oneTimeWorkRequest);
        // Persists the most recently enqueued id as a string.
        new PrefsStore(HexDecryptUtils.decrypt(new byte[]{}, 19)).putString(HexDecryptUtils.decrypt(new byte[]{}, 235), String.valueOf(id));
        return id;
    }

    /**
     * Replaces any listener already set for the id; cancelling the task removes it.
     */
    public void addListener(long id, TaskListener listener) {
        listeners.put(id, listener);
    }

    /**
     * Returns 0 for a null request, otherwise the id produced by enqueue.
     */
    public long start(TaskRequest request) {
        long id = 0;
        if (request != null) {
            String url = TaskRequest.getUrl(request);
            // cancelByUrl later consults and clears these per-URL flags.
            resumableByUrl.put(url, TaskRequest.isResumable(request));
            wifiOnlyByUrl.put(url, TaskRequest.isWifiOnly(request));
            if (TextUtils.isEmpty(TaskRequest.getTag(request))) {
                // A missing or empty tag becomes the current time in milliseconds, as text.
                request.setTag(System.currentTimeMillis() + "");
            }
            id = enqueue(request);
        }
        return id;
    }

    public void cancelByUrl(String url) {
        // An IllegalArgumentException from any step is swallowed, and the cleanup steps after it
        // do not run.
        try {
            String getUrl;
            long id = 0;
            if (requests != null) {
                // Linear search for the id whose stored request has this URL; if none matches, id
                // stays 0 and the cancel and removals below run for id 0.
                for (Long item : requests.keySet()) {
                    getUrl = TaskRequest.getUrl(requests.get(item));
                    if (TextUtils.isEmpty(getUrl) || !url.equals(getUrl)) {
                        continue;
                    }
                    id = item;
                    break;
                }
            }

            if (wifiOnlyByUrl != null && wifiOnlyByUrl.containsKey(url)) {
                // The notification for the URL is cancelled only when the task was marked Wi-Fi
                // only.
                if (wifiOnlyByUrl.get(url)) {
                    NotificationHelper.getInstance(appContext).cancel(url);
                }
            }
            WorkManager.getInstance(appContext).cancelAllWorkByTag(String.valueOf(id));
            if (listeners != null && listeners.containsKey(id)) {
                listeners.remove(id);
            }
            if (requests != null && requests.containsKey(id)) {
                requests.remove(id);
            }
            if (resumableByUrl != null && resumableByUrl.containsKey(url)) {
                resumableByUrl.remove(url);
            }
            if (wifiOnlyByUrl != null && wifiOnlyByUrl.containsKey(url)) {
                wifiOnlyByUrl.remove(url);
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Prefers the external cache directory and falls back to the internal one when it is
     * unavailable; the same suffix is appended in both branches.
     */
    public final String getCacheDirPath(Context context) {
        String str;
        String str2 = "";
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            str2 = str2 + context.getCacheDir().getPath();
            str = HexDecryptUtils.decrypt(new byte[]{}, 26);
        } else {
            str2 = str2 + cacheDir.getPath();
            str = HexDecryptUtils.decrypt(new byte[]{}, 26);
        }
        String result = str2 + str;
        return result;
    }

    /**
     * Cancels the work and drops the listener but leaves the request and per-URL flags in their
     * maps; enqueue overwrites the request right after calling this.
     */
    public final void cancelTask(long id) {
        WorkManager.getInstance(appContext).cancelAllWorkByTag(String.valueOf(id));
        if (listeners != null && listeners.containsKey(id)) {
            listeners.remove(id);
        }
    }

    /**
     * MAIN delivery runs listeners on the main thread; events whose id has no listener are
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskEvent event) {
        if (event != null) {
            TaskListener listener = listeners.get(event.getTaskId());
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

    public interface TaskListener {
        void onEvent(TaskEvent event);
    }

    /**
     * Settings for one download, with setters that return this for chaining. Defaults are an empty
     * title and file name, priority 1, one thread, both flags false, and no tag until start
     * supplies one.
     */
    public static class TaskRequest {
        public String        title   = "";
        public String        url;
        public String        tag;
        public String        fileName   = "";
        public int           priority   = 1;
        public int           threadCount   = 1;
        public boolean resumable;
        public boolean wifiOnly;

        public TaskRequest(String url) {
            this.url = url;
        }

        /**
         * The static getters read fields directly and throw NullPointerException when passed null.
         */
        public static String getUrl(TaskRequest configuration) {
            return configuration.url;
        }
        public static String getTag(TaskRequest configuration) {
            return configuration.tag;
        }
        public static String getFileName(TaskRequest configuration) {
            return configuration.fileName;
        }
        public static int getThreadCount(TaskRequest configuration) {
            return configuration.threadCount;
        }
        public static String getTitle(TaskRequest configuration) {
            return configuration.title;
        }
        public static boolean isResumable(TaskRequest configuration) {
            return configuration.resumable;
        }
        public static boolean isWifiOnly(TaskRequest configuration) {
            return configuration.wifiOnly;
        }
        public static int getPriority(TaskRequest configuration) {
            return configuration.priority;
        }

        public TaskRequest setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public TaskRequest setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskRequest setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public TaskRequest setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public TaskRequest setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public TaskRequest setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }
}
