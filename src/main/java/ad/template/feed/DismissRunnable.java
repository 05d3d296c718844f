/*
 * Runs after a template ad is dismissed, telling the container manager about the ad's URL and then
 * closing the request.
 */
package ad.template.feed;

import ad.bridge.core.AdContainerManager;
import ad.bridge.core.AdRequest;

public class DismissRunnable implements Runnable{
    public final TemplateInteractionListener listener;
    public DismissRunnable(TemplateInteractionListener listener) {
        this.listener = listener;
    }
    /**
     * The manager is notified with the request's ad URL before the request itself is closed.
     */
    public void run() {
        AdContainerManager engine = AdContainerManager.getManager();
        AdRequest request = listener.request;
        String url = request.getAdUrl();
        engine.forwardAdStatus(url);
        request.onClosed();
    }
}
