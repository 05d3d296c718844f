package app.compat.marker;

/**
 * Deprecated marker interface.
 *
 * @deprecated Do not use or implement.
 */
@Deprecated
public interface DeprecatedMarker {
    // This is a marker interface with no methods
}
