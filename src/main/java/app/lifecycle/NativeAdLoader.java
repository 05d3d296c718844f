package app.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app-state monitor of the activation popups: each registered popup is told once, when the current
 * activity is paused (another screen or the home screen comes on top), and then dropped.
 */
public class NativeAdLoader {

    private static final NativeAdLoader instance = new NativeAdLoader();

    private final List<WeakReference<ActivityHolder>> holders = new ArrayList<>();

    public static NativeAdLoader getInstance() {
        return instance;
    }

    public synchronized void register(ActivityHolder holder) {
        holders.add(new WeakReference<>(holder));
    }

    synchronized void notifyHolders(boolean isTop) {
        List<WeakReference<ActivityHolder>> told = new ArrayList<>(holders);
        holders.clear();
        for (WeakReference<ActivityHolder> ref : told) {
            ActivityHolder holder = ref.get();
            if (holder != null) {
                holder.onPopupResult(isTop);
            }
        }
    }
}
