/*
 * Adds nothing to AppLifecycle; implementers get only its no-op defaults.
 */
package app.registry.types;

public interface ActivityHook extends AppLifecycle {
}
