/*
 * Runs background tasks on a bounded thread pool sized from the CPU count, reached through a
 * lazily created singleton. Each construction stores a new executor in a static field, so every
 * caller shares the pool built last, along with the one static queue and thread factory. Tasks
 * that overflow both the queue and the maximum thread count go to the rejection handler, which
 * logs them and does not throw.
 */
package app.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.core.util.MainThreadUtils;
import app.util.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static final int CORE_POOL_SIZE = CPU_COUNT;

    public static final int MAX_POOL_SIZE = CPU_COUNT * 2;

    /**
     * Holds at most CORE_POOL_SIZE waiting tasks. With 4 CPUs, 4 tasks run on core threads and 4
     * more wait here. Up to 4 extra threads then start for further tasks, and a 13th task arriving
     * while all of these are busy is rejected.
     */
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(CORE_POOL_SIZE);

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Thread names end with a counter that starts at 1 and keeps rising for every thread
            // this factory creates.
            return new Thread(r, Base64DecryptUtils.decrypt(new byte[]{}, 119) + threadNumber.getAndIncrement());
        }
    };

    public static ExecutorService executor;

    public static ThreadPoolManager instance;

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public ThreadPoolManager() {
        initExecutor();
    }

    public final void initExecutor() {
        // Threads above the core count exit after 60 seconds idle.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 60, TimeUnit.SECONDS, workQueue, threadFactory, new RejectedTaskHandler()) {
            @Override
            public void execute(Runnable command) {
                super.execute(command);
            }
        };
    }

    // Rejected tasks are only logged and then dropped.
    public static class RejectedTaskHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 218);
            String errorMessage = Base64DecryptUtils.decrypt(new byte[]{}, 23);
            LogUtils.logTrace(TAG, errorMessage);
        }
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }

    /**
     * Runs the task on MainThreadUtils.cachedPool instead, so it skips this pool's size limits and
     * rejection handler.
     */
    public void executeCached(Runnable command) {
        MainThreadUtils.cachedPool.execute(command);
    }
}
