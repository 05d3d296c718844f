package app.ad.promo;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of activation-popup tasks, in the order they came, and the time before which no next popup shows.
 * Used from the popup loop's worker thread and from the main thread.
 */
public class ItemStore {

    private static final List<AdDownloadInfo> items = new ArrayList<>();
    private static long lastModified;

    public static synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public static synchronized AdDownloadInfo firstItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    public static synchronized void clear() {
        items.clear();
    }

    public static synchronized void remove(AdDownloadInfo item) {
        items.remove(item);
    }

    public static synchronized long getLastModified() {
        return lastModified;
    }

    public static synchronized void setLastModified(long time) {
        lastModified = time;
    }

    /** Adds the tasks; with replaceSame, a task of an ad already queued takes the place of the old one. */
    public static synchronized void mergeItems(List<AdDownloadInfo> newItems, boolean replaceSame) {
        for (AdDownloadInfo item : newItems) {
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getAdId() == item.getAdId()) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                items.add(item);
            } else if (replaceSame) {
                items.set(index, item);
            }
        }
    }

    private ItemStore() {
    }
}
