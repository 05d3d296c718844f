/*
 * A distinct AppLifecycle subtype that declares no further methods.
 */
package app.registry.types;

public interface PassiveHook extends AppLifecycle {
}
