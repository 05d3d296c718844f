/*
 * Stand-in for androidx.work's ListenableWorker (work-runtime, served only as an AAR): the base of a worker
 * that the WorkManager stand-in makes and starts.
 */
package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableWorker {

    private final Context appContext;
    private final WorkerParameters params;

    public ListenableWorker(Context context, WorkerParameters params) {
        this.appContext = context.getApplicationContext();
        this.params = params;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return params.inputData;
    }

    public abstract ListenableFuture<Result> startWork();

    public void onStopped() {
    }

    public abstract static class Result {

        public static Result success() {
            return new Success();
        }

        static final class Success extends Result {
        }
    }
}
