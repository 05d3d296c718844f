/*
 * Routes ad requests to one of seven helper objects by their ad-type string, and holds work back
 * until the SDK initializer reports it is ready. reportEvent builds a parameter map and passes it
 * to submit. submit either dispatches at once or stores the request in current and starts connect.
 * connect uses the connecting flag so initialization is started once; on success it dispatches
 * current and replays every request in pending through enqueue. handleEvent, handleResult and
 * enqueue share the same two-step type resolution and differ only in which helper method each
 * branch calls, while onItemComplete notifies all seven helpers.
 */
package ad.template.feed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;

import app.registry.types.LifecycleListener;
import app.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as a process-wide singleton through getInstance and implements LifecycleListener, though
 * onActivityResumed is the one callback overridden here.
 */
public class ReportManager implements LifecycleListener {
    /**
     * Created lazily by getInstance, so one set of helpers serves the whole process.
     */
    public static ReportManager instance;
    /**
     * Set true when connect starts initialization, so a second connect before the SDK reports
     * ready returns without starting another init.
     */
    public boolean connecting;
    /**
     * Holds the request that triggered initialization through submit; a later submit before init
     * replaces it, so only the latest one is dispatched on success.
     */
    public AdRequest current;
    // Requests held back until the SDK has finished initializing
    public Map<String, AdRequest> pending = new HashMap<>();
    /**
     * The field names do not follow their types, so trace each branch by the type of the helper it
     * calls.
     */
    public BannerAdManager sender;
    public InterstitialAdHolder logger;
    public ReportUploader uploader;
    public FeedAdHelper retrier;
    public RewardAdRouter collector;
    public RewardVideoAdAdapter notifier;
    public InterstitialAdManager cleaner;

    /**
     * Builds the seven helpers in a fixed order and calls one method on each; any value those
     * calls return is not kept, so they matter only for their side effects.
     */
    public ReportManager() {
        this.sender = new BannerAdManager();
        this.sender.initConfig();
        this.logger = new InterstitialAdHolder();
        this.logger.isActive();
        this.uploader = new ReportUploader();
        this.uploader.checkPermissions();
        this.retrier = new FeedAdHelper();
        this.retrier.setup();
        this.collector = new RewardAdRouter();
        this.collector.isEnabled();
        this.notifier = new RewardVideoAdAdapter();
        this.notifier.isActive();
        this.cleaner = new InterstitialAdManager();
        this.cleaner.hasPermissions();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * Makes six put calls: the four arguments plus two fixed key-value pairs. It wraps the map in
     * an AdRequest and hands it to submit with app_id, which chooses between immediate dispatch
     * and starting initialization.
     */
    public void reportEvent(String ad_type, String stage, String value, String app_id) {
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 71), ad_type);
        reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 172), stage);
        reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 197), value);
        reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 98), app_id);
        reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 186));
        reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 52));
        AdRequest item = new AdRequest(reportParams);
        this.submit(item, app_id);
    }

    /**
     * Resolves the request's ad type and forwards the request to the matching helper; a type
     * matching none of the ten strings leaves index at -1, so both switches fall through and
     * nothing is called beyond the trace log.
     */
    public void handleEvent(AdRequest item) {
        String ad_type = item.getAdType();
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 215) + ad_type);
        // Resolve the ad type to a branch index: hash first, then an exact comparison
        int index = -1;
        // A string whose hash matches a case but whose text differs fails the equals check, which
        // keeps index at -1 instead of routing it wrongly.
        switch (ad_type.hashCode()) {
            case -2143881299:
                if (ad_type.equals(HexDecryptUtils.decrypt(new byte[]{}, 103))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 32))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (ad_type.equals(HexDecryptUtils.decrypt(new byte[]{}, 50))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 57))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (ad_type.equals(HexDecryptUtils.decrypt(new byte[]{}, 86))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (ad_type.equals(HexDecryptUtils.decrypt(new byte[]{}, 16))) {
                    index = 5;
                }
                break;
            case 108417:
                if (ad_type.equals(HexDecryptUtils.decrypt(new byte[]{}, 101))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 96))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 54))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 215))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        // Indices 0, 1, 2 and 6 share one helper and 4 and 9 share another; for example a type
        // resolving to index 6 reaches retrier.handleEvent, the same call as index 0.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                this.retrier.handleEvent(item);
                break;
            case 3:
                this.sender.addBanner(item);
                break;
            case 4:
            case 9:
                this.cleaner.release(item);
                break;
            case 5:
                this.collector.release(item);
                break;
            case 7:
                this.notifier.removeAd(item);
                break;
            case 8:
                this.uploader.releaseAd(item);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same ten-way resolution as handleEvent and passes the listener on to the chosen
     * helper, except in branch 8, which passes the request's ad view instead.
     */
    public void handleResult(AdRequest item, AdHost listener) {
        String ad_type = item.getAdType();
        int index = -1;
        // The ten hash cases are the same in handleEvent, handleResult and enqueue, so a new ad
        // type must be added to all three to be routed the same way in each stage.
        switch (ad_type.hashCode()) {
            case -2143881299:
                if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 209))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (ad_type.equals(HexDecryptUtils.decrypt(new byte[]{}, 114))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 207))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (ad_type.equals(HexDecryptUtils.decrypt(new byte[]{}, 198))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (ad_type.equals(HexDecryptUtils.decrypt(new byte[]{}, 228))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 148))) {
                    index = 5;
                }
                break;
            case 108417:
                if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 89))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (ad_type.equals(HexDecryptUtils.decrypt(new byte[]{}, 87))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (ad_type.equals(HexDecryptUtils.decrypt(new byte[]{}, 9))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 168))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        // Branches 4, 7 and 9 log type, id and position before calling the helper; 4 and 9 both
        // end in cleaner.showAd.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                this.retrier.handleResult(item, listener);
                break;
            case 3:
                this.sender.loadBannerAsync(item, listener);
                break;
            case 4:
                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 144) + ad_type + HexDecryptUtils.decrypt(new byte[]{}, 112) + item.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 174) + item.getPosition());
                this.cleaner.showAd(item, listener);
                break;
            case 5:
                this.collector.showRewardVideo(item, listener);
                break;
            case 7:
                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 171) + ad_type + HexDecryptUtils.decrypt(new byte[]{}, 133) + item.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 113) + item.getPosition());
                this.notifier.showAd(item, listener);
                break;
            case 8:
                // This branch does not get the listener; the helper receives the view taken from
                // the request itself.
                this.uploader.onAdReady(item, item.getAdView());
                break;
            case 9:
                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 3) + ad_type + Base64DecryptUtils.decrypt(new byte[]{}, 206) + item.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 217) + item.getPosition());
                this.cleaner.showAd(item, listener);
                break;
            default:
                break;
        }
    }

    /**
     * Before initialization the request goes into current and connect starts init with the
     * request's app key. appId is passed on as connect's second argument, which the success
     * callback later hands to dispatch.
     */
    public void submit(AdRequest item, String appId) {
        if (!MimoSdkInitializer.getInstance().isInitialized()) {
            this.current = item;
            this.connect(item.getAppKey(), appId);
        } else {
            this.dispatch(item, appId);
        }
    }

    /**
     * Picks one of two helpers by comparing appId with one fixed string; TextUtils.equals accepts
     * null on either side without throwing.
     */
    public final void dispatch(AdRequest item, String appId) {
        if (TextUtils.equals(appId, Base64DecryptUtils.decrypt(new byte[]{}, 162))) {
            this.collector.loadInterstitial(item);
        } else {
            this.retrier.submit(item);
        }
    }

    /**
     * Uses only the first argument as the SDK key and passes null as the stage, so a request held
     * in current would be dispatched with a null appId. Returns true in every case.
     */
    public boolean init(String... args) {
        connect(args[0], null);
        return true;
    }

    /**
     * Returns at once if the SDK is already initialized or an init is in progress. Otherwise it
     * marks connecting and registers a callback that captures stage as the appId for dispatching
     * current.
     */
    public void connect(String key, String stage) {
        if (MimoSdkInitializer.getInstance().isInitialized() || connecting) {
            return;
        }
        connecting = true;
        MimoSdkInitializer.getInstance().init(key, new MimoSdkInitializer.InitCallback() {
            @Override
            public void onSuccess() {
                // Logs how many requests are held before replaying them.
                LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 212) + pending.size());
                // current goes straight to dispatch, skipping the initialization check that submit
                // would make.
                if (current != null) {
                    dispatch(current, stage);
                }
                // Each held request goes back through enqueue, which routes it to a helper once
                // the initializer reports it is initialized. Clearing after the loop leaves the
                // map empty for later calls.
                if (pending != null && pending.size() > 0) {
                    for (AdRequest item : pending.values()) {
                        enqueue(item);
                    }
                    pending.clear();
                }
            }
        });
    }

    /**
     * Before initialization the request is only stored in pending under its id. Afterwards it is
     * resolved by ad type as in handleEvent and passed to the helper for that type.
     */
    public void enqueue(AdRequest item) {
        String ad_type = item.getAdType();
        if (!MimoSdkInitializer.getInstance().isInitialized()) {
            // String concatenation turns the id into the map key, so requests with equal ids share
            // one slot.
            this.pending.put("" + item.getId(), item);
        } else {
            // This trace runs before type resolution, so it is written even for a type that
            // matches no branch.
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 135) + ad_type + Base64DecryptUtils.decrypt(new byte[]{}, 42) + item.getId() + HexDecryptUtils.decrypt(new byte[]{}, 33) + this.pending.size());
            int index = -1;
            switch (ad_type.hashCode()) {
                case -2143881299:
                    if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 228))) {
                        index = 0;
                    }
                    break;
                case -1733298371:
                    if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 140))) {
                        index = 1;
                    }
                    break;
                case -1643404568:
                    if (ad_type.equals(HexDecryptUtils.decrypt(new byte[]{}, 97))) {
                        index = 2;
                    }
                    break;
                case -1396342996:
                    if (ad_type.equals(HexDecryptUtils.decrypt(new byte[]{}, 149))) {
                        index = 3;
                    }
                    break;
                case -985760068:
                    if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 222))) {
                        index = 4;
                    }
                    break;
                case -895866265:
                    if (ad_type.equals(HexDecryptUtils.decrypt(new byte[]{}, 51))) {
                        index = 5;
                    }
                    break;
                case 108417:
                    if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 252))) {
                        index = 6;
                    }
                    break;
                case 112202875:
                    if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 166))) {
                        index = 7;
                    }
                    break;
                case 115328330:
                    if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 244))) {
                        index = 8;
                    }
                    break;
                case 433879839:
                    if (ad_type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 112))) {
                        index = 9;
                    }
                    break;
                default:
                    break;
            }
            // Branches 4 and 9 both call cleaner.loadAd, each after its own log line, and 0, 1, 2
            // and 6 all go to retrier.enqueue.
            switch (index) {
                case 0:
                case 1:
                case 2:
                case 6:
                    this.retrier.enqueue(item);
                    break;
                case 3:
                    this.sender.release(item);
                    break;
                case 4:
                    LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 13) + ad_type + Base64DecryptUtils.decrypt(new byte[]{}, 233) + item.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 115) + item.getPosition());
                    this.cleaner.loadAd(item);
                    break;
                case 5:
                    this.collector.finishRequest(item);
                    break;
                case 7:
                    LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 122) + ad_type + HexDecryptUtils.decrypt(new byte[]{}, 248) + item.getId() + HexDecryptUtils.decrypt(new byte[]{}, 203) + item.getPosition());
                    this.notifier.loadAd(item);
                    break;
                case 8:
                    this.uploader.postShowTemplate(item);
                    break;
                case 9:
                    LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 30), HexDecryptUtils.decrypt(new byte[]{}, 242) + ad_type + Base64DecryptUtils.decrypt(new byte[]{}, 242) + item.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 174) + item.getPosition());
                    this.cleaner.loadAd(item);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Calls every helper in a fixed order whatever the ad type, so each helper receives requests
     * of all types here.
     */
    public void onItemComplete(AdRequest item) {
        this.sender.removeBanner(item);
        this.logger.destroyAd(item);
        this.uploader.discardAd(item);
        this.retrier.complete(item);
        this.collector.loadRewardVideo(item);
        this.notifier.destroyAd(item);
        this.cleaner.removeAd(item);
    }

    /**
     * Required by LifecycleListener; the empty body means resuming an activity changes no state in
     * this manager.
     */
    @Override
    public void onActivityResumed(Activity activity) {
    }
}
