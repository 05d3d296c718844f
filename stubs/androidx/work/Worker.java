/*
 * Stand-in for androidx.work's Worker (work-runtime, served only as an AAR): doWork runs on a background thread.
 */
package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class Worker extends ListenableWorker {

    static final Executor BACKGROUND = Executors.newSingleThreadExecutor();

    public Worker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public abstract Result doWork();

    @Override
    public final ListenableFuture<Result> startWork() {
        SettableFuture<Result> future = SettableFuture.create();
        BACKGROUND.execute(() -> {
            try {
                future.set(doWork());
            } catch (Throwable t) {
                future.setException(t);
            }
        });
        return future;
    }
}
