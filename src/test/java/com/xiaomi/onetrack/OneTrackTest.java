package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;

import com.xiaomi.ad.common.onetrack.OneTrackHelper;
import com.xiaomi.onetrack.cache.ConfigManager;
import com.xiaomi.onetrack.cache.WorkerThread;
import com.xiaomi.onetrack.config.RemoteConfigManager;
import com.xiaomi.onetrack.config.StoredRecord;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.crypto.AesUtils;
import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.maintenance.EventStore;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.oaid.OaidProvider;
import com.xiaomi.onetrack.util.oaid.aidl.IIdentifierService;
import com.xiaomi.onetrack.util.oaid.aidl.OaidReader;
import com.xiaomi.onetrack.util.oaid.aidl.TrackingControl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {

    @Before
    public void start() {
        OneTrackHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void trackedEventIsHandedToTheStoreAndItsUploadWaitsForTheKeys() throws Exception {
        assertTrue(CommonUtil.privacyAccepted && CommonUtil.networkAccessEnabled && !CommonUtil.disabled);
        OneTrackHelper.getInstance().track("level_start", Collections.singletonMap("level", (Object) 3));
        CountDownLatch worked = new CountDownLatch(1);
        WorkerThread.postTask(worked::countDown);
        assertTrue(worked.await(10, TimeUnit.SECONDS));

        Field field = ConfigManager.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler upload = (Handler) field.get(ConfigManager.getInstance());
        assertTrue(upload.hasMessages(EventData.TYPE_NORMAL));

        // after the 1 s interval the upload runs; with no upload key (its address is hidden) it sends nothing
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        shadowOf(upload.getLooper()).idle();
        assertFalse(UploadPolicy.isUploadAllowed());
        assertFalse(upload.hasMessages(EventData.TYPE_NORMAL) || upload.hasMessages(1000));
    }

    @Test
    public void retryStoreSendsARowAgainOnlyAfterItsDoublingBackoff() {
        EventStore store = EventStore.getInstance();
        long now = SystemClock.uptimeMillis() + 100_000;
        assertTrue(store.isRetryDue(now, now, 0));
        assertFalse(store.isRetryDue(now, now - 9_000, 1));
        assertTrue(store.isRetryDue(now, now - 10_000, 1));
        assertFalse(store.isRetryDue(now, now - 39_000, 3));
        assertTrue(store.isRetryDue(now, now - 40_000, 3));
        assertFalse(store.isRetryDue(now, 0, 4));
    }

    @Test
    public void configFallsBackToDefaultsWhenNoRuleIsStored() {
        assertEquals(1000, UploadPolicy.getInterval(0));
        assertEquals(15_000, UploadPolicy.getInterval(1));
        assertEquals(900_000, UploadPolicy.getInterval(2));
        Logger.debugMode = true;
        assertEquals(0, UploadPolicy.getInterval(2));
        Logger.debugMode = false;

        com.xiaomi.onetrack.config.ConfigManager rules = com.xiaomi.onetrack.config.ConfigManager.getInstance();
        assertEquals(7, rules.getInt("level_start", "pkg", "type", 7));
        assertEquals("d", rules.getString("level_start", "pkg", "name", "d"));
        assertFalse(rules.isEnabled("level_start", "pkg"));
        assertEquals(100, rules.getRateLimit("level_start", "pkg"));
    }

    @Test
    public void aFailedDecryptIsReportedAsNull() {
        assertNull(AesUtils.decryptHex("00112233445566778899aabbccddeeff", "wrong key"));
        assertNull(AesUtils.decryptBase64("ABEiM0RVZneImaq7zN3u_w", "wrong key"));
        assertNull(com.xiaomi.onetrack.cache.EventStore.decrypt(new byte[16]));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deleteRuleForAKeyStoredWithoutExtrasKeepsItsRules() throws Exception {
        Field cache = com.xiaomi.onetrack.config.ConfigManager.class.getDeclaredField("configCache");
        cache.setAccessible(true);
        StoredRecord stored = new StoredRecord();
        stored.key = "level_end";
        Map<String, StoredRecord> records = (Map<String, StoredRecord>) cache.get(com.xiaomi.onetrack.config.ConfigManager.getInstance());
        records.put("level_end", stored);
        try {
            Method merge = RemoteConfigManager.class.getDeclaredMethod("mergeRuleArrays", String.class, JSONObject.class);
            merge.setAccessible(true);
            JSONObject rule = new JSONObject().put("", new JSONArray().put(new JSONObject().put("", "level")));
            JSONObject merged = (JSONObject) merge.invoke(null, "level_end", rule);
            assertNotNull(merged);
            assertEquals(1, merged.optJSONArray("").length());
        } finally {
            records.remove("level_end");
        }
    }

    @Test
    public void oaidReaderReadsThroughAProxyForARemoteBinder() {
        OaidReader.Stub local = new OaidReader.Stub() {
            @Override
            public String getOaid() {
                return "local";
            }

            @Override
            public android.os.IBinder asBinder() {
                return this;
            }
        };
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("remote-oaid");
                return true;
            }
        };
        assertSame(local, local.asInterface(local));
        assertEquals("remote-oaid", local.asInterface(remote).getOaid());
    }

    @Test
    public void oaidServiceProxiesAskForTheFlagAndReadANonzeroAnswerAsTrue() {
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeInt(code == 2 ? 1 : 0);
                return true;
            }
        };
        assertTrue(new IIdentifierService.Proxy2(remote).isTrackingLimited());
        assertTrue(new TrackingControl.Stub.Proxy2(remote).isOptOut());
    }

    @Test
    public void oaidLookupIsNotHeldUpByOtherHoldersOfTheEmptyString() throws Exception {
        Thread lookup = new Thread(() -> OaidProvider.getInstance().getOaid(RuntimeEnvironment.getApplication()));
        synchronized ("") {
            lookup.start();
            lookup.join(5_000);
            assertFalse(lookup.isAlive());
        }
    }
}
