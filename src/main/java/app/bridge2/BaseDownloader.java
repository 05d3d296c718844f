/*
 * Base for downloaders: subclasses implement download and report each outcome through
 * notifySuccess or notifyFailure, which pass it to the one registered listener, or do nothing when
 * none is set.
 */
package app.bridge2;

abstract public class BaseDownloader {

    public CacheListener listener;

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    public abstract void download(String url, String path, boolean isWifiOnly);

    public void notifySuccess(String url) {
        if (listener != null) {
            listener.onSuccess(url);
        }
    }

    public void notifyFailure(String url, int code) {
        if (listener != null) {
            listener.onFailure(url, code);
        }
    }

}
