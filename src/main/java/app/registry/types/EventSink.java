/*
 * Event sink with init, level setting, flushing, leveled records and string events.
 */
package app.registry.types;

public interface EventSink {
    void init();
    void onLevel(int value);
    void onFlush();
    void onRecord(int level, String tag);
    void onEvent(String event);
}
