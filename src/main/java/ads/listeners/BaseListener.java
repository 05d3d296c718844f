package ads.listeners;

/**
 * The common part of every ad source agent: dropping a request that timed out.
 */
public abstract class BaseListener {
    public abstract void clearTimeOut(String code);
}
