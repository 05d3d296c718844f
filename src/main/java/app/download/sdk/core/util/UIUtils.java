package app.download.sdk.core.util;

import app.core.util.PrefsStore;

/**
 * The record kept of a running download task.
 */
public class UIUtils {

    /** Drops the record of a finished task from the store {@code name}: its url and the path of its file. */
    public static void removeTask(String name, String url, String path) {
        new PrefsStore(name).prefs.edit().remove(url).remove(path).apply();
    }
}
