package app.bridge2;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps remote files (ad images and videos) in a local cache: an url is downloaded once into the path the
 * cache gives for it, and later asked for by its url, which gives the cached file's path.
 */
public abstract class ScriptBridge implements CacheListener {

    public interface Listener {

        void onDownloadSuccess(String url);

        void onDownloadFailed(String url);
    }

    public final StringCache cache;
    public final BaseDownloader downloader;
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public ScriptBridge(StringCache cache, BaseDownloader downloader) {
        this.cache = cache;
        this.downloader = downloader;
        downloader.setListener(this);
    }

    /** The local path of url's cached file, or null when it is not cached. */
    public String getCachedValue(String url) {
        if (cache == null || TextUtils.isEmpty(url)) {
            return null;
        }
        return cache.get(url);
    }

    /** Downloads url into the cache; the listeners hear of the result. A load of an url already loading waits for it. */
    public void load(String url) {
        if (cache == null || TextUtils.isEmpty(url)) {
            onFailure(url, -1);
            return;
        }
        String path = cache.startEdit(url);
        if (path != null) {
            downloader.download(url, path, false);
        }
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onSuccess(String url) {
        if (cache != null) {
            cache.finishEdit(url, true);
        }
        for (Listener listener : listeners) {
            listener.onDownloadSuccess(url);
        }
    }

    @Override
    public void onFailure(String url, int code) {
        if (cache != null) {
            cache.finishEdit(url, false);
        }
        for (Listener listener : listeners) {
            listener.onDownloadFailed(url);
        }
    }
}
