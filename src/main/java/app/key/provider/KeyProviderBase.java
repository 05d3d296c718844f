package app.key.provider;

/**
 * Key Provider Base Class
 * <p>
 */
public abstract class KeyProviderBase implements KeySupplier {

    @Override
    public KeyProvider getKey() {
        return createKey();
    }

    /**
     * Create the actual key instance
     * Each concrete implementation provides its specific implementation
     *
     * @return A KeyProvider instance
     */
    public abstract KeyProvider createKey();
}
