package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics2.RemoteConfigStore;
import app.core.ads.sdk.model.ChannelGroup;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void valuesComeFromTheLoadedGroupsOnly() throws Exception {
        RemoteConfigStore store = new RemoteConfigStore();
        RemoteConfigStore.instance = store;
        ChannelGroup group = new ChannelGroup();
        group.setExtra(new JSONObject("{\"k1\":\"v1\"}"));
        store.items.add(group);

        assertNull(RemoteConfig.getValue("k1"));

        store.loaded = true;
        assertEquals("v1", RemoteConfig.getValue("k1"));
        assertNull(RemoteConfig.getValue("k2"));
        assertEquals("", RemoteConfig.getConfigValue("k2"));
        assertEquals(-1, RemoteConfig.getLoadedInstance().getResultCode());
    }
}
