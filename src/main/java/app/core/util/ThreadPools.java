package app.core.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Internal thread pools
 */
public class ThreadPools {
    public static final ExecutorService workerPool;
    public static final ScheduledExecutorService scheduler;

    static {
        int cpu = Runtime.getRuntime().availableProcessors();
        if (cpu < 4) {
            cpu = 4;
        }
        int core = cpu + 1;
        int max = cpu * 2 + 1;
        ThreadFactory f = new ThreadFactory() {
            private final AtomicInteger c = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, Base64DecryptUtils.decrypt(new byte[]{

                }, 57) + c.getAndIncrement());
                t.setPriority(Thread.NORM_PRIORITY + 2);
                return t;
            }
        };
        workerPool = new ThreadPoolExecutor(core, max, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(256), f, new ThreadPoolExecutor.DiscardPolicy());
        scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, HexDecryptUtils.decrypt(new byte[]{

                }, 108));
                t.setPriority(Thread.MIN_PRIORITY);
                return t;
            }
        });
    }
}
