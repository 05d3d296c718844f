/*
 * Single-method callback delivering a String, so it can be a lambda target.
 */
package app.registry.types;

public interface StringCallback {
    void onResult(String data);
}
