/*
 * Loads and shows rewarded video ads through the Xiaomi mediation SDK, caching each loaded ad
 * under its request's id. loadAd builds a config sized for the orientation setting and, on
 * success, stores the ad and tells the request it loaded, so showAd works only after a successful
 * load for the same id and reports an error otherwise. While an ad shows, its listener sets the
 * shared rewarded flag on completion or reward, and closing the ad calls removeAd, which turns
 * that flag into a reward grant or an error and drops the cache entry. destroyAd releases an ad's
 * SDK resources but keeps its key.
 */
package ad.template.feed;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import app.config.xml.SettingsHolder;
import app.sdk.init.SdkManager;
import app.util.LogUtils;
import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import app.lib.ad.report.stats.AdReporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoAdAdapter {

    public  String logPrefix=Base64DecryptUtils.decrypt(new byte[]{}, 164);
    /**
     * Filled by loadAd's success callback, read by showAd and destroyAd, and cleared per id by
     * removeAd.
     */
    public  HashMap<Integer , MMRewardVideoAd> ads = new HashMap<>();
    /**
     * One flag shared by every ad this adapter shows, reset in showAd and read in removeAd, so
     * overlapping shows would see each other's value.
     */
    public boolean rewarded;

    /**
     * Returns true whatever tags are passed.
     */
    public boolean isActive(String...targetTag) {
        return true;
    }

    /**
     * Needs both a current activity and a cached ad for the request id; if either is missing it
     * reports an error and nothing is shown.
     */
    public void showAd(final AdRequest ad, AdHost host) {
        final MMRewardVideoAd mmad=ads.get(ad.getId());
        Activity activity= SdkManager.getManager().getCurrentActivity();
        if(activity ==null){
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 187),logPrefix+HexDecryptUtils.decrypt(new byte[]{}, 14));
            ad.reportError(HexDecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 157),"","");
            return;
        }
        if(mmad!=null){
            // Reset before the listener is attached so a reward from an earlier show can't carry
            // over into this one.
            rewarded=false;
            mmad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd rewardAd) {
                    LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 18),logPrefix+HexDecryptUtils.decrypt(new byte[]{}, 94));
                    ad.onShown();
                    AdReporter.reportAd(ad);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd rewardAd) {
                    LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 109),logPrefix+HexDecryptUtils.decrypt(new byte[]{}, 123));
                    ad.onClicked();
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd rewardAd) {
                    LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 34),logPrefix+HexDecryptUtils.decrypt(new byte[]{}, 43));
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd rewardAd) {
                    LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 89),logPrefix+Base64DecryptUtils.decrypt(new byte[]{}, 113));
                    // Watching to the end counts as earning the reward, the same as onAdReward.
                    rewarded=true;
                }

                @Override
                public void onAdError(MMRewardVideoAd rewardAd,MMAdError error) {
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 104)    , logPrefix+Base64DecryptUtils.decrypt(new byte[]{}, 183)+error.errorCode+Base64DecryptUtils.decrypt(new byte[]{}, 234)+error.externalErrorCode+HexDecryptUtils.decrypt(new byte[]{}, 1)+error.errorMessage);
                    // The SDK error code goes in the third argument, and the external code and
                    // message are joined into the fourth.
                    ad.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 196),"",""+error.errorCode,HexDecryptUtils.decrypt(new byte[]{}, 227)+error.externalErrorCode+Base64DecryptUtils.decrypt(new byte[]{}, 233)+error.errorMessage);
                }

                @Override
                public void onAdReward(MMRewardVideoAd rewardAd,MMAdReward reward) {
                    LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 159),logPrefix+HexDecryptUtils.decrypt(new byte[]{}, 182));
                    rewarded=true;
                }

                @Override
                public void onAdClosed(MMRewardVideoAd rewardAd) {
                    LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 154),logPrefix+Base64DecryptUtils.decrypt(new byte[]{}, 95));
                    // Closing is where the reward outcome is settled and the cached ad is dropped
                    // for this request.
                    removeAd(ad);
                }

            });
            // Shown on getCurrentActivity, whereas loadAd builds the ad from getTopActivity.
            mmad.showAd(activity);
        }else{
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 118),logPrefix+HexDecryptUtils.decrypt(new byte[]{}, 145));
            ad.reportError(HexDecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 51),"","");
        }
    }




    // Reports the reward or a failure, then drops the cached ad for this request.
    public void removeAd(AdRequest ad) {
            if(ad!=null){
                // A close with neither completion nor a reward callback leaves the flag false, so
                // the request gets an error instead of a grant.
                if(rewarded){
                    ad.onRewardGranted();
                }else{
                    ad.reportError(HexDecryptUtils.decrypt(new byte[]{}, 127),Base64DecryptUtils.decrypt(new byte[]{}, 179),"","");
                }
                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 74),logPrefix+Base64DecryptUtils.decrypt(new byte[]{}, 140)+rewarded);
                // Cleared only after the grant or error has been delivered, so the request still
                // receives the outcome.
                ad.clearCallback();
                // Walks the whole map and removes only entries whose key matches this request's
                // id; other cached ads stay.
                if(ads!=null&&ads.size()>0){
                    Iterator<Map.Entry<Integer, MMRewardVideoAd>> it = ads.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, MMRewardVideoAd> entry = it.next();
                        if(entry.getKey()==ad.getId()){
                            it.remove();
                        }
                    }
                }
            }
    }

    /**
     * Puts null under the id instead of removing it, so a later showAd for that id takes the
     * missing-ad branch and reports an error; any exception, including one from a null request, is
     * dropped.
     */
    public void destroyAd(AdRequest ad) {
        try{
            int id= ad.getId();
            MMRewardVideoAd mmad=ads.get(id);
            if(mmad!=null){
                ads.put(id,null);
                mmad.destroy();
            }
        }catch (Exception e){}

    }

    /**
     * Without a top activity it reports an error and returns before any SDK object is created.
     */
    public void loadAd(final AdRequest ad) {
        Activity activity= SdkManager.getManager().getTopActivity();
        if(activity==null){
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 42),logPrefix+HexDecryptUtils.decrypt(new byte[]{}, 252));
            ad.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 6),"","");
            return;
        }
        // Built with the application of the top activity and the request's placement id.
        MMAdRewardVideo mmad=new MMAdRewardVideo(activity.getApplication(),ad.getPlacementId());
        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 126),logPrefix+Base64DecryptUtils.decrypt(new byte[]{}, 113));
        MMAdConfig  config=new MMAdConfig();
        // Portrait defaults of 1080 by 1920 with five reward units; the orientation branch below
        // rewrites the image size either way.
        config.imageWidth=1080;
        config.imageHeight=1920;
        config.rewardCount = 5;
        config.rewardName = HexDecryptUtils.decrypt(new byte[]{}, 55);
        config.userId = HexDecryptUtils.decrypt(new byte[]{}, 88);
        // Setting 0 is taken as landscape, giving 1920 by 1080 image and view with horizontal
        // video; any other value gives 1080 by 1920 with vertical video.
        boolean isLandscape = SettingsHolder.getInstance().getOrientation()==0;
        if(isLandscape) {
            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            config.imageHeight = 1080;
            config.imageWidth = 1920;
            config.viewWidth = 1920;
            config.viewHeight = 1080;
        } else {
            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            config.imageHeight = 1920;
            config.imageWidth = 1080;
            config.viewWidth = 1080;
            config.viewHeight = 1920;
        }
        // The reward video activity is the same top activity checked at the start of this method.
        config.setRewardVideoActivity(activity);
        mmad.load(config, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmAd) {
                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 157),logPrefix+Base64DecryptUtils.decrypt(new byte[]{}, 115));
                // Keyed by request id so showAd and removeAd can find it; a second load for the
                // same id replaces the earlier ad in the map.
                ads.put(ad.getId(),mmAd);
                ad.onLoaded();
                // The request hears that it loaded before it is finished.
                ad.finish();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError adError) {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 47)    , logPrefix+HexDecryptUtils.decrypt(new byte[]{}, 98)+adError.errorCode+Base64DecryptUtils.decrypt(new byte[]{}, 127)+adError.externalErrorCode+Base64DecryptUtils.decrypt(new byte[]{}, 55)+adError.errorMessage);
                // A failed load leaves the map unchanged, so a later showAd for this id reports an
                // error through the missing-ad branch.
                ad.reportError(HexDecryptUtils.decrypt(new byte[]{}, 221), "","" + adError.errorCode, Base64DecryptUtils.decrypt(new byte[]{}, 20)+adError.externalErrorCode+ HexDecryptUtils.decrypt(new byte[]{}, 97)+adError.errorMessage);
            }
        });
    }
}
