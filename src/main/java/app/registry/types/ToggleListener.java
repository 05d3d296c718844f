/*
 * Receives boolean toggle changes and a separate reset signal with no argument.
 */
package app.registry.types;

public interface ToggleListener {
    void onToggle(boolean value);
    void onReset();
}
