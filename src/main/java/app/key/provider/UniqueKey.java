package app.key.provider;

/**
 * Unique Key Abstract Class
 * <p>
 * Provides a foundation for implementing unique key types with consistent
 * equals behavior. Subclasses must implement matchesKey() to
 * define their specific equality criteria.
 * <p>
 */
public abstract class UniqueKey extends KeyProvider {

    /**
     * Check equality - final to ensure consistent behavior
     *
     * @param other The object to compare with
     * @return true if equal, false otherwise
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof KeySupplier)) {
            return false;
        }

        return matchesKey(((KeySupplier) other).getKey());
    }

    /**
     * Compare this key with another key
     * Override this method to implement specific equality logic
     *
     * @param other The key to compare with
     * @return true if the keys are considered equal, false otherwise
     */
    public abstract boolean matchesKey(KeyProvider other);

}
