/*
 * Keeps one app-wide in-memory store of bitmaps keyed by long ids, plus a separate map of reward
 * video interaction listeners under the same kind of key. Bitmaps sit in an ordered list that
 * putBitmap, getBitmap and removeEntry search through indexOf, and putBitmap trims the list by age
 * once it grows. Listeners are never evicted here, so callers must remove them.
 */
package ad.reward.cache;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardMediaCache {

    public class CacheEntry {
        public long key;
        public Bitmap bitmap;
        public CacheEntry(long k, Bitmap bitmap) {key = k; this.bitmap = bitmap;}
    }

    public List<CacheEntry> entries = new ArrayList<>();
    public HashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();

    public static RewardMediaCache instance;
    public static RewardMediaCache getInstance() {
        if (instance == null) {
            synchronized (RewardMediaCache.class) {
                instance = new RewardMediaCache();
            }
        }
        return instance;
    }

    public void putListener(long key, RewardVideoAd.RewardVideoInteractionListener rewardVideoInteractionListener) {
        listeners.put(key, rewardVideoInteractionListener);
    }

    /**
     * Linear scan that returns the first index whose key matches, skipping null slots, or -1 when
     * the key is absent.
     */
    public final int indexOf(long key) {
        for (int i = 0; i < entries.size(); i++) {
            CacheEntry entry = entries.get(i);
            if (entry == null) {
                continue;
            }
            if (entry.key == key) {
                return i;
            }
        }
        return -1;
    }

    public final void removeEntry(long key) {
        int i = indexOf(key);
        if (i >= 0) {
            entries.remove(i);
        }
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long key) {
        return listeners.get(key);
    }

    public void removeListener(long key) {
        listeners.remove(key);
    }

    public void putBitmap(long key, Bitmap bitmap) {
        // Removing first keeps at most one entry per key and moves a re-put key to the newest end
        // of the list.
        removeEntry(key);
        entries.add(new CacheEntry(key, bitmap));
        // Once the list reaches 20 entries the oldest ten are dropped: subList(10, 20) keeps the
        // newest ten, so the rebuilt list holds 10.
        if (entries.size() >= 20) { // 最多缓存20个
            entries = new ArrayList<>(entries.subList(10, entries.size()));
        }
    }

    public Bitmap getBitmap(long key) {
        int index = indexOf(key);
        if (index < 0) {
            return null;
        }
        return entries.get(index).bitmap;
    }
}
