package ad.template.feed;

import android.util.SparseArray;

import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;

/**
 * The mediation path of the native, message and feed ad types. The mediation SDK here loads no native ads, so a
 * load of these types fails at once and the caller takes its failure path; the requests are kept until closed.
 */
public class FeedAdHelper {
    public SparseArray<AdRequest> requests = new SparseArray<>();

    public boolean setup(String... args) {
        return true;
    }

    public void enqueue(AdRequest request) {
        requests.put(request.getId(), request);
        request.reportError("load", "no native ad source", "", "");
    }

    public void submit(AdRequest request) {
        enqueue(request);
    }

    public void handleResult(AdRequest request, AdHost host) {
        request.reportError("show", "no native ad loaded", "", "");
    }

    public void handleEvent(AdRequest request) {
        requests.remove(request.getId());
        request.onClosed();
    }

    public void complete(AdRequest request) {
        requests.remove(request.getId());
    }
}
