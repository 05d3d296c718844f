package app.lifecycle;

/**
 * A popup that the app-state monitor (NativeAdLoader) tells when its activity leaves the top.
 */
public interface ActivityHolder {
    void onPopupResult(boolean isTop);
}
