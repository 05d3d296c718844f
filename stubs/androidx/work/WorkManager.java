/*
 * Stand-in for androidx.work's WorkManager (work-runtime, served only as an AAR): runs each enqueued worker for
 * real, at once and in this process (no persistence, no constraints). A unique name under KEEP is not run again
 * while its work is unfinished; cancelling by tag stops the running workers that carry the tag.
 */
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WorkManager {

    private static WorkManager instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, ListenableWorker> unfinishedByName = new HashMap<>();
    private final Map<ListenableWorker, OneTimeWorkRequest> running = new HashMap<>();

    private WorkManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context);
        }
        return instance;
    }

    public synchronized void enqueueUniqueWork(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        if (policy == ExistingWorkPolicy.KEEP && unfinishedByName.containsKey(name)) {
            return;
        }
        final ListenableWorker worker;
        try {
            worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(appContext, new WorkerParameters(request.inputData));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make worker " + request.workerClass.getName(), e);
        }
        unfinishedByName.put(name, worker);
        running.put(worker, request);
        mainHandler.post(() -> {
            ListenableFuture<ListenableWorker.Result> future = worker.startWork();
            future.addListener(() -> finished(name, worker), MoreExecutors.directExecutor());
        });
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        Iterator<Map.Entry<ListenableWorker, OneTimeWorkRequest>> it = running.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ListenableWorker, OneTimeWorkRequest> entry = it.next();
            if (entry.getValue().tags.contains(tag)) {
                it.remove();
                unfinishedByName.values().remove(entry.getKey());
                entry.getKey().onStopped();
            }
        }
    }

    private synchronized void finished(String name, ListenableWorker worker) {
        running.remove(worker);
        unfinishedByName.remove(name, worker);
    }
}
