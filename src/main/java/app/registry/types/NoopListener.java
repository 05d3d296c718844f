/*
 * Has no members and extends nothing, so it imposes no obligations.
 */
package app.registry.types;

public interface NoopListener {
}
