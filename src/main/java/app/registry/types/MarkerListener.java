/*
 * Declares no methods; a class implementing it gains only the type.
 */
package app.registry.types;

public interface MarkerListener {
}
