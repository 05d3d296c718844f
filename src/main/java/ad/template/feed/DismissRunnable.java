package ad.template.feed;

import ad.bridge.core.engine.AdEngine;
import ad.bridge.core.AdRequest;

public class DismissRunnable implements Runnable{
    public final TemplateInteractionListener listener;
    public DismissRunnable(TemplateInteractionListener listener) {
        this.listener = listener;
    }
    public void run() {
        AdEngine engine = AdEngine.getManager();
        AdRequest request = listener.request;
        String url = request.getAdUrl();
        engine.forwardAdStatus(url);
        request.onDismissed();
    }
}
