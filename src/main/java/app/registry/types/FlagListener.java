/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package app.registry.types;

public interface FlagListener {
}
