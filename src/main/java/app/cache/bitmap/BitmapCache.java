/*
 * Downloads images over HTTP, keeps them as files in a private app directory, and hands decoded
 * bitmaps to callers through LoadCallback. loadBitmap takes one of three routes. A URL whose
 * stored file still decodes is read back by a DiskLoadTask on the thread pool. A URL already
 * downloading adds its callback to pendingCallbacks. Any other URL starts an OkHttp request. The
 * response handler either writes a small payload as it is, or downsamples and recompresses a
 * larger one. notifyBitmapLoaded or notifyLoadError then drains the waiting callbacks on the main
 * thread. memoryCache, which maps each URL to a file path, is the state that writes, cache checks
 * and DiskLoadTask share.
 */
package app.cache.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.OkHttpClient;

import core.singleton.Singleton;
import app.config.ThreadPoolManager;
import app.util.HandlerUtils;
import app.util.LogUtils;
import app.core.util.HashHexUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

/**
 * All fields are public and are also exposed through the static ...For helpers near the end, so
 * DiskLoadTask and other package code work on the same maps.
 */
public class BitmapCache extends Singleton {
    
    // Constants
    private final static long MAX_STORED_SIZE = 80 * 1024; 
    /**
     * The LruCache does not override sizeOf, so this limit counts URLs, not bytes. Past 500
     * entries the least recently used path mapping is dropped, but its file stays on disk.
     * MAX_STORED_SIZE above is 81,920 bytes, the size target for stored files.
     */
    private final static int MAX_CACHE_SIZE = 500;
    
    /**
     * One client serves every download, so all requests share its dispatcher and connection pool.
     */
    public OkHttpClient downloader = new OkHttpClient();
    /**
     * Maps the URL as passed in to the absolute path of its stored file, not to a bitmap. An entry
     * is added only after writeToDisk has written and closed the file.
     */
    public LruCache<String, String> memoryCache = new LruCache<String, String>(MAX_CACHE_SIZE);
    
    /**
     * A key here marks a download in flight for that URL, and its set holds every callback waiting
     * on it. The key is removed once the results are delivered.
     */
    public ConcurrentHashMap<String, Set<LoadCallback>> pendingCallbacks = new ConcurrentHashMap<String, Set<LoadCallback>>();
    
    @Deprecated
    public BitmapCache() {
        new LruCache<String, String>(MAX_CACHE_SIZE);
    }
    
    /**
     * Returns what Singleton.getInstance gives for this class, cast to BitmapCache. Callers use
     * this rather than the deprecated constructor.
     */
    public static BitmapCache sharedInstance() {
        return (BitmapCache) Singleton.getInstance(BitmapCache.class);
    }
    
    // Asynchronously loads an image in the background
    public void loadBitmap(final Context context, final String url, final LoadCallback callback) {
        // isCached decodes the whole file on the calling thread to confirm it is still a readable
        // image. A deleted or unreadable file sends the URL back to the network.
        if (isCached(url)) {
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 36) + url);
            loadFromDiskCache(url, callback);
        } else if (pendingCallbacks.containsKey(url)) {
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 55) + url);
            Set<LoadCallback> set = pendingCallbacks.get(url);
            if (null == set) {
                set = new HashSet<LoadCallback>();
            }
            set.add(callback);
        } else {
            try {
                String uri = url;
                // Only the segment after the last separator is checked for encoding. When there is
                // no separator, lastIndexOf returns -1, index becomes 0, and the URL is sent
                // unchanged.
                final int index = url.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 126)) + 1;
                if (index > 0) {
                    String part = url.substring(index);
                    // The segment is encoded only when needsUrlEncoding finds a match in it. The
                    // part before it is copied as is.
                    if (needsUrlEncoding(part)) {
                        part = URLEncoder.encode(part, HexDecryptUtils.decrypt(new byte[]{}, 67));
                    }
                    uri = url.substring(0, index) + part;
                }

                Request.Builder builder = new Request.Builder();
                builder.get();
                builder.url(uri);
                Request request = builder.build();

                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 70) + url);
                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 157) + uri);
                // The pending set is registered under the unencoded url before enqueue. Callbacks
                // arriving while the call runs are then grouped with this one, and the notify
                // methods can find the key.
                Set<LoadCallback> set = new HashSet<LoadCallback>();
                set.add(callback);
                pendingCallbacks.put(url, set);
                downloader.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException exception) {
                        // A network failure reaches every waiting callback through
                        // notifyLoadError, which posts to the main thread.
                        notifyLoadError(url, Base64DecryptUtils.decrypt(new byte[]{}, 48) + exception.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // This runs on an OkHttp worker thread, and the whole body is read
                            // into memory first. diff is the payload size in 80 KB units minus
                            // one. For example, 50,000 bytes gives 0 - 1 = -1 and 100,000 bytes
                            // gives 1 - 1 = 0, so diff < 0 means a payload under 81,920 bytes.
                            final byte[] data = response.body().bytes();
                            int diff = (int)(data.length / MAX_STORED_SIZE) - 1;
                            
                            // Få information om storleken.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inJustDecodeBounds set, the decode only fills outWidth and
                            // outHeight and allocates no pixels.
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream a = new ByteArrayInputStream(data);
                            BitmapFactory.decodeStream(a, null, options);
                            a.close();
                            
                            // Vi måste använda att den är skalad.
                            final int SUPPORT = 1024 * 256; // 256K
                            // The target is at most 262,144 pixels. A 1024 by 1024 image gives
                            // ceil(sqrt(1048576 / 262144)) = 2. A 2000 by 1500 image gives
                            // ceil(3.38) = 4. Power-of-two rounding keeps both values.
                            int sampleSize = calculatePowerOfTwoSampleSize(options, -1, SUPPORT);
                            options.inSampleSize = sampleSize;
                            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 148) + formatSize(data.length));

                            if (sampleSize > 1) {
                                // This re-estimates the size as if the payload shrank with the
                                // pixel count. For example, 400,000 bytes at sample size 2 gives
                                // 100,000, then 100,000 / 81,920 = 1, minus one = 0.
                                diff = (int)((data.length / (sampleSize * sampleSize)) / MAX_STORED_SIZE) - 1;
                            }
                            
                            if (diff > 1) LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 55) + options.inSampleSize);
                            
                            // The flag must be cleared, or the decodes below would again return no
                            // pixels.
                            options.inJustDecodeBounds = false;
                            Bitmap bitmap = null;
                            // Small payloads are written to disk as they are, larger ones are scaled and recompressed
                            if (sampleSize < 2 && diff < 0) {
                                // This branch is reached only when no downsampling is needed and
                                // the payload is under 81,920 bytes, so the original bytes are
                                // stored without recompression.
                                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 51));
                                writeToDisk(context, url, data);
                                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 118) + memoryCache.get(url));
                                // The lookup relies on writeToDisk having just registered the
                                // path. If the write failed there is no entry, the File
                                // constructor throws on null, and the outer catch reports the
                                // error.
                                File file = new File(memoryCache.get(url));
                                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 211), file.exists() + Base64DecryptUtils.decrypt(new byte[]{}, 216) + memoryCache.get(url) + HexDecryptUtils.decrypt(new byte[]{}, 32) + file.getTotalSpace());
                                // Now lets make some simple validations
                                if (BitmapFactory.decodeFile(memoryCache.get(url)) == null) {
                                    LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 182));
                                    decodeBitmap(data);
                                }
                                ByteArrayInputStream i = new ByteArrayInputStream(data);
                                // The bitmap given to callers is decoded from the bytes in memory,
                                // not from the written file.
                                bitmap = BitmapFactory.decodeStream(i);
                                i.close();

                                if (bitmap != null) {
                                    notifyBitmapLoaded(url, bitmap);
                                } else {
                                    // When the bytes do not decode, Glide loads the same URL
                                    // itself. future.get() blocks this OkHttp thread until Glide
                                    // finishes, and a failure leaves b null, which leads to the
                                    // error path.
                                    Future<Bitmap> future = Glide.with(context)
                                            .asBitmap()
                                            .load(url)
                                            .submit();
                                    Bitmap b = null;
                                    try {
                                        b = future.get();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    if (b != null) {
                                        notifyBitmapLoaded(url, b);
                                    } else {
                                        notifyLoadError(url, Base64DecryptUtils.decrypt(new byte[]{}, 75));
                                    }
                                }
                            } else {
                                ByteArrayInputStream i = new ByteArrayInputStream(data);
                                // This decode uses inSampleSize, so both dimensions are divided by
                                // sampleSize. For example, 2000 by 1500 at sample size 4 gives 500
                                // by 375.
                                bitmap = BitmapFactory.decodeStream(i, null, options);
                                i.close();
                                if (bitmap != null) {
                                    LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 54));
                                    // The recompressed copy goes to disk and its path is
                                    // registered. The callbacks then get copies of this bitmap,
                                    // and notifyBitmapLoaded recycles it afterwards.
                                    compressAndStore(context, 90, url, bitmap);
                                    notifyBitmapLoaded(url, bitmap);
                                } else {
                                    notifyLoadError(url, Base64DecryptUtils.decrypt(new byte[]{}, 75));
                                }
                            }
                        } catch (Throwable e) {
                            // Any Throwable from reading, decoding or storing, including
                            // OutOfMemoryError, goes to every waiting callback.
                            e.printStackTrace();
                            notifyLoadError(url, Base64DecryptUtils.decrypt(new byte[]{}, 5) + e.getMessage());
                        }
                    }
                });
            } catch (Throwable e) {
                // An error while building the request, such as a URL that Request.Builder rejects,
                // is reported the same way.
                notifyLoadError(url, HexDecryptUtils.decrypt(new byte[]{}, 78) + e.getMessage());
            }
        }
    }
    
    public boolean needsUrlEncoding(String part) {
        // The pattern is compiled on each call, and find() accepts a match anywhere in the
        // segment.
        Pattern p = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 6));
        return p.matcher(part).find();
    }

    public final boolean isCached(String url) {
        boolean status = false;
        // Both conditions must hold: a path must be registered, and the file must still decode. A
        // missing or corrupt file counts as not cached.
        if (memoryCache.get(url) != null) {
            // Try decode it to check if it's valid file or not
            if (BitmapFactory.decodeFile(memoryCache.get(url)) != null) {
                status = true;
            }
        }
        return status;
    }
    
    public final void loadFromDiskCache(final String url, final LoadCallback listener) {
        // With no path, the failure is reported at once on the calling thread. Otherwise
        // DiskLoadTask decodes the file on the pool and posts success to the main thread.
        if (memoryCache != null && memoryCache.get(url) != null) {
            ThreadPoolManager.getInstance().executeCached(new DiskLoadTask(this, url, listener));
        } else {
            listener.onFailure(url, Base64DecryptUtils.decrypt(new byte[]{}, 109));
        }
    }

    public final void prepareCacheDir(File cache) {
        if (!cache.exists()) {
            cache.mkdirs();
        } else if (memoryCache.size() == 0) {
            File[] files = cache.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }
        
    public final void writeToDisk(Context context, String url, byte[] data) {

        // Context.getDir returns this private directory and creates it when it is absent. Every
        // stored image goes into it.
        File folder = context.getDir(HexDecryptUtils.decrypt(new byte[]{}, 2), Context.MODE_PRIVATE); 
        prepareCacheDir(folder);
        
        try {
            // The file is named by the URL's hash, so the same URL always overwrites the same file
            // and no URL characters reach the file system.
            String hash = HashHexUtils.hashString(url);
            File file = new File(folder.getAbsolutePath(), hash);
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 208) + file.getAbsolutePath());
            FileOutputStream f = new FileOutputStream(file);
            f.write(data);
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 159) + formatFileSize(file.length()));
            f.flush();
            f.close();
            
            // The path is registered only after the stream is closed. An IOException skips this
            // step, so the URL stays uncached and is downloaded again next time.
            memoryCache.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 202) + e.getMessage();
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 139), msg);
        }
    }
    
    public final Bitmap compressAndStore(Context context, int quality, String url, Bitmap bitmap) {
        // result stays as the passed bitmap unless the PNG branch has to decode a smaller one.
        Bitmap result = bitmap;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Opaque images are stored as JPEG. Images with alpha are stored as PNG so the
            // transparency survives.
            if (!bitmap.hasAlpha()) {
                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 3));
                Bitmap.CompressFormat fmt = Bitmap.CompressFormat.JPEG;
                // Compresses at the current quality, then lowers it while the output is too large
                while ((output.toByteArray().length > BitmapCache.MAX_STORED_SIZE && quality > 5) || quality == 90) {
                    output.reset();
                    bitmap.compress(fmt, quality, output);
                    quality = quality - 5;
                }
            } else {
                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 251));
                Bitmap.CompressFormat fmt = Bitmap.CompressFormat.PNG;
                // PNG is lossless, so the compressor ignores quality and the size can only drop by
                // downsampling below.
                bitmap.compress(fmt, quality, output);
                int length = output.toByteArray().length;
                if (length > BitmapCache.MAX_STORED_SIZE) {
                    LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 101) + formatFileSize(output.toByteArray().length));
                    // Check the information about the file then create a new
                    // and more memory friendly one.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    ByteArrayInputStream i = new ByteArrayInputStream(output.toByteArray());
                    BitmapFactory.decodeStream(i, null, options);

                    int SUPPORT = 1024 * 64;
                    // The target here is 65,536 pixels. For example, a 512 by 512 image gives
                    // ceil(sqrt(262144 / 65536)) = 2, so it is decoded at 256 by 256.
                    int sampleSize = calculatePowerOfTwoSampleSize(options, -1, SUPPORT);
                    options.inSampleSize = sampleSize;
                    options.inJustDecodeBounds = false;
                    // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, so the
                    // reduced PNG loses its transparency.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    i = new ByteArrayInputStream(output.toByteArray());
                    bitmap = BitmapFactory.decodeStream(i, null, options);
                    result = bitmap;
                    output.reset();
                    bitmap.compress(fmt, quality, output);
                }
            }
            // Whichever output was produced last is written, and writeToDisk registers its path
            // for the URL.
            writeToDisk(context, url, output.toByteArray());
            output.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
    }
    
    public static String formatSize(long sizeinBytes) {
        return formatFileSize(sizeinBytes);
    }
    
    /**
     * The thresholds are powers of 1024. For example, 1536 bytes falls in the second branch and
     * formats 1536 / 1024 = 1.5 with its unit suffix. A negative size falls into the first branch.
     */
    public static String formatFileSize(long size) {
        String hrSize = null;
        final long K = 1024;
        final long M = K * K;
        final long G = M * K;
        DecimalFormat df = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 227));
        final String zero = Base64DecryptUtils.decrypt(new byte[]{}, 16);
        // Zero returns a fixed string without going through the DecimalFormat.
        if (size == 0) {
            return zero;
        } else if (size < K) {
            hrSize = df.format((double)size) + HexDecryptUtils.decrypt(new byte[]{}, 213);
        } else if (size < M) {
            hrSize = df.format((double)size/K) + HexDecryptUtils.decrypt(new byte[]{}, 82);
        } else if (size < G) {
            hrSize = df.format((double)size/M) + HexDecryptUtils.decrypt(new byte[]{}, 174);
        } else {
            hrSize = df.format((double)size/G) + Base64DecryptUtils.decrypt(new byte[]{}, 173);
        }
        return hrSize;
    }
    
    public final void notifyBitmapLoaded(final String url, final Bitmap bitmap) {
        if (pendingCallbacks.containsKey(url)) {
            // Nothing is posted and the bitmap is not recycled when no callbacks are pending for
            // the URL. Delivery always happens on the main thread.
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> pending = pendingCallbacks.get(url);
                    if (pending != null && pending.size() > 0) {
                        for (LoadCallback callback : pending) {
                            try {
                                // Each callback gets its own mutable RGB_565 copy, which lets the
                                // shared original be recycled after the loop. A copy that fails or
                                // throws is reported to that callback alone.
                                Bitmap b = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (b != null) {
                                    callback.onSuccess(url, b);
                                } else {
                                    callback.onFailure(url, HexDecryptUtils.decrypt(new byte[]{}, 44));
                                } 
                            } catch (Exception e) {
                                callback.onFailure(url, HexDecryptUtils.decrypt(new byte[]{}, 255));
                            }
                        }
                        pending.clear();
                        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
                    }
                    // Removing the key lets the next loadBitmap for this URL start a new download
                    // or read from disk.
                    removePending(url);
                }
            });
        }
    }
    
    public final void notifyLoadError(final String url, final String message) {
        if (pendingCallbacks.containsKey(url)) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> pending = pendingCallbacks.get(url);
                    // Every waiting callback receives the same message, and the key is dropped
                    // afterwards just as after a success.
                    if (pending != null && pending.size() > 0) {
                        for (LoadCallback callback : pending) {
                            callback.onFailure(url, message);
                        }
                        pending.clear();
                    }
                    removePending(url);
                }
            });
        }
    }
    
    /**
     * This decodes at full size with no downsampling. The bitmap stays strongly reachable until
     * this method returns it.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        SoftReference<Bitmap> soft;
        ByteArrayInputStream i = new ByteArrayInputStream(data);
        soft = new SoftReference<Bitmap>(BitmapFactory.decodeStream(i, null, options)); //create soft reference
        try {
            i.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return soft.get();
    }
    
    public final void removePending(String url) {
        pendingCallbacks.remove(url);
    }
    
    /**
     * With minSideLength -1, the 128 default never changes the result, so the method returns
     * maxSide = ceil(sqrt(pixels / maxNumOfPixels)). With both limits at -1 it returns 1. When
     * minSideLength is set, it returns the larger of maxSide and the smaller side divided by
     * minSideLength.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        
        int maxSide = (maxNumOfPixels == -1) ? 1 : 
            (int)Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int minSize = (minSideLength == -1) ? 128 : 
            (int) Math.min(Math.floor(w / minSideLength), 
            Math.floor(h / minSideLength));
    
        if (minSize < maxSide) {
            return maxSide;
        }
        
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else if (minSideLength != -1) {
            return minSize;
        }
        
        return maxSide;
    }
    
    /**
     * Values up to 8 round up to a power of two, so 3 gives 4 and 5 gives 8. Larger values round
     * up to a multiple of 8, so 9 gives 16 and 17 gives 24.
     */
    public static int calculatePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
    
        return roundedSize;
    }
    
    /**
     * Callbacks reached through notifyBitmapLoaded and notifyLoadError run on the main thread.
     * DiskLoadTask reports failures on its worker thread.
     */
    public interface LoadCallback {
        public void onSuccess(String url, Bitmap bitmap);
        public void onFailure(String url, String message);
    }
    
    /**
     * These static accessors return the instance's own maps and forward to its methods, using raw
     * types.
     */
    public static ConcurrentHashMap getPendingCallbacks(BitmapCache cache) {
        return cache.pendingCallbacks;
    }
    
    public static LruCache getMemoryCache(BitmapCache cache) {
        return cache.memoryCache;
    }
    
    public static void notifyBitmapLoadedFor(BitmapCache cache, String url, Bitmap bitmap) {
        cache.notifyBitmapLoaded(url, bitmap);
    }
    
    public static void notifyLoadErrorFor(BitmapCache cache, String url, String message) {
        cache.notifyLoadError(url, message);
    }
    
    public static void writeToDiskFor(BitmapCache cache, Context context, String url, byte[] data) {
        cache.writeToDisk(context, url, data);
    }
    
    public static Bitmap compressAndStoreFor(BitmapCache cache, Context context, int quality, String url, Bitmap bitmap) {
        return cache.compressAndStore(context, quality, url, bitmap);
    }

    public static void removePendingFor(BitmapCache cacher, String url) {
        cacher.removePending(url);
    }
    
}
