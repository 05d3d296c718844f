package com.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.util.SdkContext;
import app.ouid.provider.OuidFacade;
import app.storage.legacy.PreferenceAccess;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        SdkContext.initialize(app);
    }

    @Test
    public void idsStayTheSameAcrossReads() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        String tag = DeviceInfo.getDeviceTag();
        String id = DeviceInfo.getOrCreateDeviceId();
        assertNotEquals("", id);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ffff");
        assertEquals(tag, DeviceInfo.getDeviceTag());
        assertEquals(id, DeviceInfo.getOrCreateDeviceId());
        assertEquals("a1b2c3", DeviceInfo.getCachedKeyB());
    }

    @Test
    public void vendorIdServicesAnswerNoId() throws Exception {
        Thread fetch = new Thread(DeviceInfo::prepareStoredKeys);
        fetch.start();
        fetch.join(10000);
        assertNull(OuidFacade.getOuid(app));
        assertEquals("", DeviceInfo.getStoredKeyM());
        assertEquals("", DeviceInfo.getStoredKeyE());
        assertEquals("", DeviceInfo.getStoredKeyA());
    }

    @Test
    public void panelValuesAreKeptAndChannelFallsBackToBase() {
        DeviceInfo.saveBaseKey("base");
        DeviceInfo.saveIntValue(1);
        assertEquals("", DeviceInfo.getChannel());
        assertEquals("base", DeviceInfo.getChannelOrBase());
        assertEquals(1, DeviceInfo.getIntValue());
    }

    @Test
    public void bytesAreKeptAsHex() {
        byte[] value = {0, 15, (byte) 0xab, 127};
        PreferenceAccess.putBytesValue(19, value);
        assertArrayEquals(value, PreferenceAccess.getBytesValue(19));
        assertEquals("000fab7f", DeviceInfo.bytesToHex(value));
        assertEquals(0, DeviceInfo.hexToBytes("0g").length);
    }
}
