/*
 * Stand-in for the behaviour-tracking SDK (outside code, not in the tree): it sends nothing and records each key
 * behaviour event it is given, as "eventId params".
 */
package app.sdk.behavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BehaviorTracker {

    private static final BehaviorTracker instance = new BehaviorTracker();

    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static BehaviorTracker getInstance() {
        return instance;
    }

    public void keyBehaviorEvent(String eventId, HashMap<String, String> params) {
        events.add(eventId + " " + params);
    }
}
