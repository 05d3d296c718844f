/*
 * Decodes a URL's stored file on a worker thread and reports the outcome through that URL's
 * LoadCallback. BitmapCache.loadFromDiskCache creates the task with the cache, URL and callback,
 * and hands it to the thread pool, which calls perform. A decoded bitmap is posted to the main
 * thread inside a DeliverBitmapTask. Failures call the callback directly on the worker thread.
 */
package app.cache.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.task.Task;
import app.util.HandlerUtils;
import app.util.LogUtils;

import java.io.File;

/**
 * A task used for decoding an image from disk into RAM before returning it to
 * the caller.
 */
public class DiskLoadTask extends Task {
    public final BitmapCache cache;
    public final String key;
    public final BitmapCache.LoadCallback callback;

    public DiskLoadTask(BitmapCache cache, String key, BitmapCache.LoadCallback callback) {
        this.cache = cache;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void perform() {
        // The path is looked up in memoryCache again at each use rather than kept, so every read
        // sees the current entry.
        boolean isExists = new File((String) BitmapCache.getMemoryCache(cache).get(key)).exists();    
        if (isExists) {
            try {   
                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 56) + (String) BitmapCache.getMemoryCache(cache).get(key));
                Bitmap bitmap = BitmapFactory.decodeFile((String) BitmapCache.getMemoryCache(cache).get(key));
                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 113) + (bitmap == null));
                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 246) + bitmap.getByteCount() + HexDecryptUtils.decrypt(new byte[]{}, 123) + BitmapCache.formatSize(bitmap.getByteCount()));
                if (bitmap != null) {
                    HandlerUtils.getMainHandler().post(new DeliverBitmapTask(this, bitmap));
                }
            } catch (Throwable e) {
                // Catching Throwable also covers Errors such as running out of memory while
                // decoding a large file.
                callback.onFailure(key, HexDecryptUtils.decrypt(new byte[]{}, 238));
                e.printStackTrace();
            }
        } else {
            callback.onFailure(key, Base64DecryptUtils.decrypt(new byte[]{}, 68));
        }
    }
}
