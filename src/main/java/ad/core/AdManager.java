package ad.core;

import android.app.Activity;

import ad.banner.AdSlotConfig;
import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import ad.template.feed.ReportManager;
import app.config.access.ConfigProvider;
import app.sdk.init.SdkManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The game's ads by position: one request per position, opened through the ad dispatcher, each of its events
 * told to the game as an AdSlotConfig.
 */
public class AdManager implements AdRequest.Listener {

    private static final AdManager instance = new AdManager();

    private final HashMap<String, AdRequest> requests = new HashMap<>();

    public static AdManager getInstance() {
        return instance;
    }

    public void openAd(String position) {
        show(getRequest(position));
    }

    /** The game's request of a position, made on first use and again after its close. */
    public AdRequest getRequest(String position) {
        AdRequest request = requests.get(position);
        if (request == null || request.closed) {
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

    @Override
    public void onAdEvent(AdRequest request, int event) {
        switch (event) {
            case AdRequest.EVENT_LOADED:
                show(request);
                break;
            case AdRequest.EVENT_CLICKED:
                post(request, 0, 0);
                break;
            case AdRequest.EVENT_SHOWN:
            case AdRequest.EVENT_CLOSED:
            case AdRequest.EVENT_REWARDED:
                post(request, 0, 3);
                break;
            case AdRequest.EVENT_FAILED:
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
