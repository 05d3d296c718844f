package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.core.util.MainThreadUtils;
import app.core.util.SdkContext;
import app.core.util.ThreadPools;

@RunWith(RobolectricTestRunner.class)
public class PlumbingTest {

    @Before
    public void start() {
        SdkContext.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storeKeepsWhatIsPutAcrossReads() {
        MmkvStore.putString("channel", "c1");
        MmkvStore.putInt("level", 3);
        MmkvStore.remove("level");

        assertEquals("c1", MmkvStore.getMMKV().getString("channel", null));
        assertEquals(-1, MmkvStore.getInt("level", -1));
    }

    @Test
    public void launchTimesKeepTheFirstAndMoveTheLast() throws Exception {
        MmkvStore.clear();
        LaunchTimeRecorder recorder = LaunchTimeRecorder.getRecorder();
        recorder.init();
        long first = recorder.firstLaunchTime;
        assertEquals(first, recorder.lastLaunchTime);

        Thread.sleep(5);
        recorder.init();

        assertEquals(first, recorder.firstLaunchTime);
        assertTrue(recorder.lastLaunchTime > first);
    }

    @Test
    public void longMessagesAreLoggedInChunks() {
        logging.Logger.getInstance().setEnabled(true);
        StringBuilder msg = new StringBuilder();
        for (int i = 0; i < 7000; i++) {
            msg.append('x');
        }
        LogUtils.logDebug("chunks", msg.toString());

        List<ShadowLog.LogItem> items = new ArrayList<>(ShadowLog.getLogsForTag("chunks"));
        assertEquals(3, items.size());
        assertEquals(3000, items.get(0).msg.length());
        assertEquals(1000, items.get(2).msg.length());
        assertEquals(Log.DEBUG, items.get(0).type);
    }

    @Test
    public void workDoneOnAWorkerIsDeliveredOnTheMainLooper() throws Exception {
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        CountDownLatch posted = new CountDownLatch(1);
        ThreadPools.workerPool.execute(() -> {
            MainThreadUtils.runOnMainThread(() -> ranOn.set(Thread.currentThread()));
            posted.countDown();
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));

        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
    }
}
