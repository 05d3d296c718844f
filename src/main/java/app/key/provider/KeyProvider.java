package app.key.provider;

/**
 * Base Key Provider Class
 * Supplies itself as its key.
 */
public abstract class KeyProvider extends KeyProviderBase {

    /**
     * Return this key instance
     */
    @Override
    public KeyProvider createKey() {
        return this;
    }
}
