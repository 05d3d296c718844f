/*
 * Adds nothing to AppLifecycle, so implementers inherit every no-op default callback.
 */
package app.registry.types;

public interface LifecycleListener extends AppLifecycle {
}
