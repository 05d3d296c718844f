package app.bridge2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private final MockWebServer server = new MockWebServer();
    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final ScriptBridge.Listener listener = new ScriptBridge.Listener() {
        @Override
        public void onDownloadSuccess(String url) {
            results.add("ok " + url);
        }

        @Override
        public void onDownloadFailed(String url) {
            results.add("failed " + url);
        }
    };

    @Before
    public void start() throws Exception {
        server.start();
        CacheManager.instance = null;
        CacheManager.init(RuntimeEnvironment.getApplication());
        CacheManager.getInstance().addListener(listener);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aDownloadStopsOnTheHiddenRequestMethodLeavesNothingCachedAndMayBeRetried() throws Exception {
        server.enqueue(new MockResponse().setBody("png"));
        String url = server.url("/ad.png").toString();

        CacheManager.getInstance().load(url);

        assertEquals("failed " + url, results.poll(5, TimeUnit.SECONDS));
        assertNull(CacheManager.getInstance().getCachedValue(url));

        CacheManager.getInstance().load(url);
        assertEquals("a failed url is tried again", "failed " + url, results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void anImageIsFetchedOnceThenServedFromTheDiskCache() throws Exception {
        final byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        final int[] downloads = {0};
        BaseDownloader downloader = new BaseDownloader() {
            @Override
            public void download(String url, String path, boolean isWifiOnly) {
                try {
                    downloads[0]++;
                    Files.write(new File(path).toPath(), image);
                    notifySuccess(url);
                } catch (Exception e) {
                    notifyFailure(url, -1);
                }
            }
        };
        String dir = Files.createTempDirectory("ads").toString();
        CacheManager cache = new CacheManager(DiskStringCache.open(dir, 1024), downloader);
        cache.addListener(listener);
        String url = "https://cdn.example/ad.png";
        assertNull(cache.getCachedValue(url));

        cache.load(url);

        assertEquals("ok " + url, results.poll());
        String path = cache.getCachedValue(url);
        assertArrayEquals(image, Files.readAllBytes(new File(path).toPath()));
        assertEquals(path, new CacheManager(DiskStringCache.open(dir, 1024), downloader).getCachedValue(url));
        assertEquals(1, downloads[0]);
    }

    @Test
    public void filesBeyondTheLimitGoLeastRecentlyUsedFirst() throws Exception {
        File dir = Files.createTempDirectory("lru").toFile();
        LruDiskCache lru = LruDiskCache.open(dir, 1, 1, 10);
        for (String key : new String[]{"a", "b"}) {
            LruDiskCache.Editor editor = lru.edit(key);
            Files.write(new File(editor.getString(0)).toPath(), new byte[6]);
            editor.commit();
            new File(dir, key + ".0").setLastModified(key.equals("a") ? 1000 : 2000);
        }

        lru.flush();

        assertNull(lru.get("a"));
        assertTrue(new File(lru.get("b").getString(0)).isFile());
    }
}
