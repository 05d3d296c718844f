package app.config.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.analytics2.RemoteConfigStore;
import app.analytics2.StatsManager;
import app.core.ads.sdk.model.ChannelGroup;
import app.core.util.SdkContext;
import app.util.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    private final ConfigLoader loader = new ConfigLoader();

    @Before
    public void start() {
        SdkContext.initialize(RuntimeEnvironment.getApplication());
        MmkvStore.clear();
        RemoteConfigStore.instance = null;
    }

    @Test
    public void startWithNothingCachedFetchesFailsAndTellsTheStatsFacadeItIsDone() throws Exception {
        Field ready = StatsManager.class.getDeclaredField("channelReady");
        ready.setAccessible(true);
        ready.setBoolean(StatsManager.getInstance(), false);

        loader.start();

        // the config server's address is hidden: the fetch fails and the loader tells the stats facade it is done;
        // the loader writes no loaded flag
        for (int i = 0; i < 100 && !ready.getBoolean(StatsManager.getInstance()); i++) {
            Thread.sleep(50);
        }
        assertTrue(ready.getBoolean(StatsManager.getInstance()));
        assertFalse(loader.isLoaded());
    }

    @Test
    public void cachedConfigReachesTheStoreWithoutAFetch() {
        RemoteConfigStore.getInstance().items.add(new ChannelGroup());
        // the cache's key and the groups' keys are hidden strings, all "": the groups cannot be parsed
        MmkvStore.putString("", "{\"\":[{\"\":1}]}");

        loader.start();

        assertTrue(RemoteConfigStore.getInstance().items.isEmpty());
        assertFalse(RemoteConfigStore.getInstance().loaded);
        assertFalse(loader.isLoaded());
    }
}
