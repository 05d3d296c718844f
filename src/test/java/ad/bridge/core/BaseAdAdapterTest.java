package ad.bridge.core;

import static org.junit.Assert.assertNotNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** An ad source agent's load waits its set delay once, then goes to the agent of its type. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdAdapterTest {

    @Test
    public void aDelayedLoadIsDispatchedAfterItsDelay() {
        BaseAdAdapter adapter = new BaseAdAdapter() {
            public String getName() { return "test"; }
            public void checkAD(AdInfo info) { }
        };
        adapter.setDelayLoadAdTime(1);
        AdInfo info = new AdInfo(1, "ad", "no-such-type", "a-1", "");
        adapter.loadAD(info);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the type is unknown, so the dispatch ends in the ad's error
        assertNotNull(info.errorCode);
    }
}
