package app.remote.config;

import static org.junit.Assert.assertNotNull;

import app.util.MmkvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportSchedulerTest {

    @Test
    public void theUploadTimerStartsAgainAfterAStop() {
        // the start's stored settings share the stand-in's hidden key (""); empty, the period is its default minute
        MmkvStore.clear();
        ReportScheduler scheduler = ReportScheduler.getInstance();
        scheduler.stopTimer();
        scheduler.startTimer();
        assertNotNull(scheduler.timer);
        scheduler.stopTimer();
    }
}
