/*
 * Keeps one shared, lazily created holder for the session start time, which stays 0 until some
 * caller assigns it.
 */
package app.session;

public class SessionState {
    public static SessionState instance;

    public static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    public long startTime = 0L;
}
