package app.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.key.provider.VersionKey;
import app.ouid.api.OuidSdk;
import app.signature.ipc.SignatureFlags;
import app.signature.ipc.SignatureHelper;

@RunWith(RobolectricTestRunner.class)
public class SignatureKeyTest {

    @Test
    public void versionKeysTakeOnlyDottedVersions() {
        assertTrue(VersionKey.isValidVersion("1.2.30"));
        assertFalse(VersionKey.isValidVersion("3.0"));
        assertFalse(VersionKey.isValidVersion("1.2."));
        assertFalse(VersionKey.isValidVersion("10"));
        assertThrows(IllegalArgumentException.class, () -> new VersionKey(""));
        assertEquals(new VersionKey("2.1"), new VersionKey("2.1"));
        assertNotEquals(new VersionKey("2.1"), new VersionKey("2.10"));
    }

    @Test
    public void ouidNeedsInitAndTheSignedServiceOffTheMainThread() {
        SignatureFlags.debugEnabled = false;
        RuntimeException e = assertThrows(RuntimeException.class, () -> OuidSdk.getOuid(RuntimeEnvironment.getApplication()));
        assertEquals("SDK Need Init First!", e.getMessage());
        OuidSdk.init(RuntimeEnvironment.getApplication());
        assertFalse(OuidSdk.getManager());
        assertThrows(IllegalStateException.class,
                () -> SignatureHelper.HelperHolder.INSTANCE.fetchToken(RuntimeEnvironment.getApplication(), "OUID"));
    }
}
