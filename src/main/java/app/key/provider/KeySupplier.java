package app.key.provider;

/**
 * Key Supplier Interface
 * <p>
 */
public interface KeySupplier {

    /**
     * Get the key instance
     *
     * @return The key instance
     */
    KeyProvider getKey();
}
