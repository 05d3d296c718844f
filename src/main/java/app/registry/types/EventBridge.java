/*
 * Boolean active, check and dispatch queries, plus finish and leveled-log callbacks.
 */
package app.registry.types;

public interface EventBridge {
    boolean isActive();
    void onFinish();
    boolean onCheck(String token);
    void onLog(int level, String msg, String tag);
    boolean onDispatch(boolean force, String action, String data);
}
