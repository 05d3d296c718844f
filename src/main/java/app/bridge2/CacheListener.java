/*
 * Callback that receives a download's url on success, or its url and an integer code on failure.
 */
package app.bridge2;

public interface CacheListener {

    void onSuccess(String url);

    void onFailure(String url, int code);

}
