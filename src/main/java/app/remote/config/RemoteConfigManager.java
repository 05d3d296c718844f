package app.remote.config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The remote rules of the event pipeline: names sent at once (trusted), names still reported while the pipeline is
 * paused (pending), and names only counted (aggregated, one count per list). The rules come from the remote config,
 * whose names are hidden, so the lists start empty: every event is queued.
 */
public class RemoteConfigManager {

    private static RemoteConfigManager instance;

    public final Set<String> trustedNames = new HashSet<>();
    public final Set<String> pendingNames = new HashSet<>();
    public final List<List<String>> aggregatedLists = new ArrayList<>();
    public final List<Integer> counts = new ArrayList<>();
    private boolean started;

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized boolean isTrusted(String name) {
        return started && trustedNames.contains(name);
    }

    public synchronized boolean isNamePending(String name) {
        return pendingNames.contains(name);
    }

    /** The index of the aggregated list that holds name, -1 when none does. */
    public synchronized int lookupList(String name) {
        for (int i = 0; i < aggregatedLists.size(); i++) {
            if (aggregatedLists.get(i).contains(name)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized void countEvent(int index, String name, Map<String, Object> properties) {
        while (counts.size() <= index) {
            counts.add(0);
        }
        counts.set(index, counts.get(index) + 1);
    }
}
