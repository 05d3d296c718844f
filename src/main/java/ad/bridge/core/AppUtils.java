package ad.bridge.core;

/**
 * What an ad source is given when it is started (BaseAdAdapter.loadAdSource).
 */
public class AppUtils {
}
