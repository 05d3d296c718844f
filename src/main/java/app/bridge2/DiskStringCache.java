/*
 * Stores strings on disk through an LruDiskCache whose entries are named by a hash of the caller's
 * key and are read and written at index 0. Writes take two steps: startEdit opens an editor and
 * parks it in pendingEdits under the raw key, and finishEdit later commits or aborts it and
 * flushes. Every method logs IOException and returns null or false instead of throwing.
 */
package app.bridge2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.Logger;
import app.core.util.HashHexUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class DiskStringCache implements StringCache {

    public LruDiskCache diskCache;
    /**
     * Keyed by the unhashed key, so at most one editor per key is tracked at a time.
     */
    public ConcurrentHashMap<String, LruDiskCache.Editor> pendingEdits = new ConcurrentHashMap<>();

    /**
     * Returns null when the disk cache cannot be opened, so callers must handle a null cache.
     */
    public static DiskStringCache open(String path, long maxSize) {
        try {
            DiskStringCache cache = new DiskStringCache();
            cache.diskCache = LruDiskCache.open(new File(path), 1, 1, maxSize);
            return cache;
        } catch (IOException e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 184), e);
        }
        return null;
    }

    @Override
    public String startEdit(String key) {
        try {
            if (diskCache == null) {
                return null;
            }
            LruDiskCache.Editor editor = diskCache.edit(hashKey(key));
            // A non-null result from putIfAbsent means an edit for this key is already pending.
            // The new editor is then not stored and null is returned, as it is when edit gives no
            // editor.
            if (editor != null && pendingEdits.putIfAbsent(key, editor) == null) {
                return editor.getString(0);
            }
        } catch (IOException e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 115), e);
        }
        return null;
    }

    @Override
    public boolean finishEdit(String key, boolean succeed) {
        // The entry is removed before commit or abort runs, so the key can be edited again even if
        // either of them throws.
        LruDiskCache.Editor editor = pendingEdits.get(key);
        pendingEdits.remove(key);
        try {
            if (editor != null) {
                // commits or aborts the pending edit, then flushes the cache
                if (succeed) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                if (diskCache == null) {
                    return false;
                }
                diskCache.flush();
                return true;
            }
        } catch (IOException e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 231), e);
            return false;
        } catch (IllegalStateException e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 36), e);
            return false;
        }
        // Reached when no edit was pending for the key, and still reports true.
        return true;
    }

    @Override
    public String get(String key) {
        try {
            if (diskCache == null) {
                return null;
            }
            String string = null;
            LruDiskCache.Snapshot snapshot = diskCache.get(hashKey(key));
            // A null snapshot means there is no entry for the hashed key, so null is returned.
            if (snapshot != null) {
                string = snapshot.getString(0);
                snapshot.close();
                diskCache.flush();
            }
            return string;
        } catch (IOException e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 208), e);
        }
        return null;
    }

    public final String hashKey(String key) {
        return HashHexUtils.hashString(key);
    }

}
