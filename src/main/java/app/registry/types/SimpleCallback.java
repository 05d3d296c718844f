/*
 * A single no-argument completion callback, so it can be a lambda target.
 */
package app.registry.types;

public interface SimpleCallback {
    void onDone();
}
