/*
 * Lazily creates one process-wide instance that joins a disk-backed string cache with a Downloader
 * and hands both to ScriptBridge. getInstance returns null until init has run.
 */
package app.bridge2;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.core.util.StorageDirs;

public class CacheManager extends ScriptBridge {

    public static volatile CacheManager instance;

    /**
     * Double-checked locking on the volatile field means concurrent first calls build only one
     * cache and downloader, and later calls return at once.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    // disk cache limited to 100 MB
                    DiskStringCache cache = DiskStringCache.open(StorageDirs.getInternalDirPath(context, Base64DecryptUtils.decrypt(new byte[]{}, 74)), 100 * 1024 * 1024);
                    Downloader downloader = new Downloader(context);
                    instance = new CacheManager(cache, downloader);
                }
            }
        }
    }

    public static CacheManager getInstance() {
        return instance;
    }

    public CacheManager(StringCache cache, BaseDownloader downloader) {
        super(cache, downloader);
    }

}
