/*
 * Links one ad slot to at most one AdRequest and relays show, click, impression, reward, dismiss
 * and close events to an optional listener. A request is attached once, through finishLoad or
 * onRequestLoaded, and binding stamps it with the slot id, the encoded id and state 1. Closing
 * notifies the listener and then destroys the slot: it unregisters from AdController, sets the
 * request's state to 0 and drops both references, so later notifications reach no one.
 */
package app.lib.ad.core;

import ad.bridge.core.AdController;
import ad.bridge.core.AdRequest;
import app.util.AdConfigParser;

public class AdSlot {
    public String slotId = "";
    public AdRequest request = null;
    public AdListener listener = null;
    /**
     * Starts at -1 and is only read by getState in this class.
     */
    public int state = -1;
    public boolean loadStarted = false;

    public void destroy() {
        AdController.getInstance().removeSlot(this);
        AdRequest r = request;
        if (r != null) {
            r.setState(0);
        }
        request = null;
        listener = null;
    }

    public void notifyClick(AdInfo info) {
        AdListener l = listener;
        if (l != null) {
            l.onClick(info);
        }
    }

    public void notifyShow() {
        AdListener l = listener;
        if (l != null) {
            l.onShow();
        }
    }

    public void notifyImpression(AdInfo info) {
        AdListener l = listener;
        if (l != null) {
            l.onImpression(info);
        }
    }

    public void notifyReward() {
        AdListener l = listener;
        if (l != null) {
            l.onReward();
        }
    }

    public int getState() {
        return state;
    }

    public void close() {
        AdListener l = listener;
        if (l != null) {
            l.onClose();
        }
        release();
    }

    public void release() {
        destroy();
    }

    public void notifyDismiss() {
        AdListener l = listener;
        if (l != null) {
            l.onDismiss();
        }
    }

    public AdRequest getRequest() {
        return request;
    }

    public void bindRequest(AdRequest request) {
        // Ignored while a request is bound. A null argument would fail at setEncodedId, so both
        // callers check for null first.
        if (this.request == null) {
            this.request = request;
            this.request.setEncodedId(getEncodedId());
            this.request.setSlotId(slotId);
            this.request.setState(1);
        }
    }

    public String getEncodedId() {
        return AdConfigParser.encode(slotId);
    }

    // Only the first call reports a result
    public void finishLoad(AdRequest request) {
        if (loadStarted) return;
        loadStarted = true;

        // A request already bound through onRequestLoaded is kept, and onLoaded is not called
        // again. For example, onRequestLoaded(a) followed by finishLoad(null) still reports
        // onResult(true).
        if (request != null && this.request == null) {
            bindRequest(request);

            if (listener != null) {
                listener.onLoaded();
            }
        }

        if (listener != null) {
            listener.onResult(this.request != null);
        }
    }

    public void onRequestLoaded(AdRequest req) {
        // Unlike finishLoad, this can run any number of times and never calls onResult. Only the
        // first non-null request is bound.
        if (this.request == null && req != null) {
            bindRequest(req);

            if (listener != null) {
                listener.onLoaded();
            }
        }
    }

    public interface AdListener {
        void onResult(boolean success);
        void onLoaded();
        void onImpression(AdInfo info);
        void onClick(AdInfo info);
        void onShow();
        void onReward();
        void onDismiss();
        void onClose();
    }
}
