package ad.core;

import android.app.Activity;

import ad.banner.AdSlotConfig;
import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import ad.template.feed.ReportManager;
import app.config.access.ConfigProvider;
import app.sdk.init.SdkManager;

import java.util.HashMap;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

/**
 * The game's ads by position: one request per position, opened through the ad dispatcher; its clicks and one result
 * per opening are told to the game as an AdSlotConfig.
 */
public class AdManager implements AdRequest.Listener {

    private static final AdManager instance = new AdManager();

    private final HashMap<String, AdRequest> requests = new HashMap<>();

    /** The positions whose ad has told the game its result, until it loads or shows again. */
    private final HashSet<String> answered = new HashSet<>();

    public static AdManager getInstance() {
        return instance;
    }

    public void openAd(String position) {
        show(getRequest(position));
    }

    /** The game's request of a position, made on first use and again after its close or release. */
    public AdRequest getRequest(String position) {
        AdRequest request = requests.get(position);
        if (request == null || request.closed || request.getState() == AdRequest.STATE_RELEASED) {
            HashMap<String, String> params = new HashMap<>();
            params.put(AdRequest.KEY_POSITION, position);
            params.put(AdRequest.KEY_TYPE, ConfigProvider.getProvider().getConfigValue(position, ""));
            request = new AdRequest(params);
            request.setListener(this);
            requests.put(position, request);
        }
        return request;
    }

    public void closeAd(String position) {
        AdRequest request = requests.remove(position);
        if (request != null) {
            ReportManager.getInstance().handleEvent(request);
            ReportManager.getInstance().onItemComplete(request);
        }
    }

    public boolean isAdReady(String position) {
        AdRequest request = requests.get(position);
        return request != null && request.isLoaded();
    }

    /** Shows again what the game has open and is loaded, when the game's window has the focus back. */
    public void showAd() {
        for (AdRequest request : requests.values()) {
            if (request.isLoaded() && !request.shown) {
                show(request);
            }
        }
    }

    private void show(AdRequest request) {
        if (request.isLoaded()) {
            Activity top = SdkManager.getManager().getTopActivity();
            ReportManager.getInstance().handleResult(request, new AdHost(top));
        } else {
            ReportManager.getInstance().enqueue(request);
        }
    }

    /**
     * One result per opening: success once the shown ad has done its job (shown in full, rewarded, or closed),
     * failure when it fails or ends without having shown (a reward video closed before its end fails); a close after
     * the result is not told again, and what a closed request hears after its close is not told (a late load shows
     * nothing).
     */
    @Override
    public void onAdEvent(AdRequest request, int event) {
        if (request.closed && event != AdRequest.EVENT_CLOSED) {
            return;
        }
        switch (event) {
            case AdRequest.EVENT_LOADED:
                answered.remove(request.getPosition());
                show(request);
                break;
            case AdRequest.EVENT_SHOWN:
                answered.remove(request.getPosition());
                break;
            case AdRequest.EVENT_CLICKED:
                post(request, 0, 0);
                break;
            case AdRequest.EVENT_CLOSED:
                if (!answered.remove(request.getPosition())) {
                    post(request, request.shown ? 0 : 1, 3);
                }
                break;
            case AdRequest.EVENT_SHOW_COMPLETE:
            case AdRequest.EVENT_REWARDED:
                if (request.shown) {
                    answered.add(request.getPosition());
                    post(request, 0, 3);
                } else if (answered.add(request.getPosition())) {
                    post(request, 1, 3);
                }
                break;
            case AdRequest.EVENT_FAILED:
                answered.add(request.getPosition());
                post(request, 1, 3);
                break;
            default:
                break;
        }
    }

    private void post(AdRequest request, int mode, int priority) {
        EventBus.getDefault().post(new AdSlotConfig(request.getPosition(), request.getId(), request.getPlacementId(),
                request.getAppKey(), "", request.getAdType(), mode, priority, AdConstants.SOURCE_NETWORK, "", false));
    }
}
