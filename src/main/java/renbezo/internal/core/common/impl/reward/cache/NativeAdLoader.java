/*
 * Loads one reward video ad for a slot, downloads its media and opens the player activity. loadAd
 * resets the four readiness flags and asks AdLoader for ads. The first returned ad goes to a
 * background task, which records its template, caches it and calls prepareAssets. prepareAssets
 * marks each cached or unneeded asset ready and sends the rest to the shared downloader, whose
 * callback flips the same flags. tryFinishLoading reports success once all four flags are true,
 * and any required download failure reports an error; both results reach the listener on the main
 * thread. showAd must come after a successful load, since it needs adInfo.
 */
package renbezo.internal.core.common.impl.reward.cache;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.request.api.AdLoadListener;
import ad.json.AdPayload;
import ad.loader.AdLoader;
import app.bridge2.CacheManager;
import app.bridge2.ScriptBridge;
import app.core.util.LayoutSizeResolver;
import app.core.util.Logger;
import app.core.util.MainThreadUtils;
import app.core.util.ThreadPools;
import app.core.sdk.base.common.util.error.AdErrorInfo;
import io.util.ApkUtils;
import ad.reward.cache.RewardMediaCache;
import app.ad.sdk.internal.core.cache.AdCacheManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class NativeAdLoader {
	
	/**
	 * Readiness flags for image, video, icon and screenshots. tryFinishLoading needs all four
	 * true; an asset the ad lacks or does not need is set true at once.
	 */
	public boolean imageReady = false;
	public boolean videoReady = false;
	public boolean iconReady = false;
	public boolean screenshotsReady = false;
	public Intent launchIntent;
	public BaseAdInfo adInfo;
	public RewardTemplateType templateType;
	
	public RewardVideoAd.RewardVideoLoadListener loadListener;
	public ScriptBridge resourceDownloader = CacheManager.getInstance();
	public AssetDownloadCallback downloadListener;
	
	/**
	 * Screenshot URL to whether its download has finished, either way. Only URLs not already
	 * cached are entered here.
	 */
	public final Map<String, Boolean> screenshotDownloaded = new HashMap<>();
	/**
	 * Screenshot URL to true when its download succeeded and false while pending or after a
	 * failure; hasFailedScreenshot reads these values.
	 */
	public final Map<String, Boolean> screenshotFailed = new HashMap<>();
	/**
	 * Screenshot URL to local path, covering both cached and newly downloaded screenshots; the
	 * whole map is handed to the ad.
	 */
	public final Map<String, String> screenshotLocalPaths = new HashMap<>();
	
	/**
	 * Picks the newer player activity when LayoutSizeResolver accepts the ad's template type,
	 * otherwise the older one. The extra carries the ad id, the same key showAd uses for
	 * AdCacheManager.
	 */
	public final void createLaunchIntent(Activity activity) {
		if(LayoutSizeResolver.isUnrecognizedKeyA(adInfo.getTemplateType())) {
			launchIntent = new Intent(activity, RewardVideoAdActivityNew.class);
		} else {
			launchIntent = new Intent(activity, RewardVideoAdActivity.class);
		}
		launchIntent.putExtra(Base64DecryptUtils.decrypt(new byte[] {}, 9), adInfo.getId());
	}

	public void unregisterAd() {
		if(adInfo != null) {
			RewardMediaCache.getInstance().removeListener(adInfo.getId());
		}
	}
	
	/**
	 * Needs an ad from a completed load; with no ad or activity it logs and returns without
	 * starting anything. Any exception while launching is logged and swallowed.
	 */
	public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener listener) {
		try {
			if(adInfo == null || activity == null) {
				Logger.logError(HexDecryptUtils.decrypt(new byte[] {}, 3), Base64DecryptUtils.decrypt(new byte[] {}, 12) + (adInfo == null) + Base64DecryptUtils.decrypt(new byte[] {}, 135) + (activity == null));
				return;
			}
			Logger.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 28), Base64DecryptUtils.decrypt(new byte[] {}, 188));
			
			// The ad is cached by id before the intent is built, so it is stored by the time the
			// activity starts.
			adInfo.setLaunchActivity(activity);
			AdCacheManager.put(adInfo.getId(), adInfo);
			createLaunchIntent(activity);
			// The listener is stored only when it differs from the one held for this id, so
			// calling showAd again with the same listener leaves the cache unchanged.
			if(RewardMediaCache.getInstance().getListener(adInfo.getId()) != listener) {
				RewardMediaCache.getInstance().putListener(adInfo.getId(), listener);
			}
			activity.startActivity(launchIntent);
		} catch (Exception error) {
			Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[] {}, 84), HexDecryptUtils.decrypt(new byte[] {}, 192), error);
		}
	}

	/**
	 * Each call replaces the listener and clears all readiness flags. If they were left set, a new
	 * ad could be reported ready from the previous ad's state.
	 */
	public void loadAd(String slotId, RewardVideoAd.RewardVideoLoadListener listener) {
		loadListener = listener;
		
		imageReady = false;
		videoReady = false;
		iconReady = false;
		screenshotsReady = false;

		final AdPayload payload = new AdPayload();
		payload.version = 0x1;
		payload.slotId = slotId;

		AdLoadListener params = new AdLoadListener() {
			@Override
			public void onAdsLoaded(List<BaseAdInfo> adList) {
				handleAdResponse(adList);
			}

			@Override
			public void onAdFailed(AdErrorInfo errorInfo) {
				// Request failures go to notifyLoadFailed on the calling thread, not through
				// postLoadError.
				notifyLoadFailed(errorInfo);
			}
		};
		payload.params = params;

		AdLoader.getInstance().onResult(payload);
	}

	/**
	 * Returns early when the ad has no DSP weights. Otherwise it looks up a method that takes a
	 * JSONArray and invokes it on the listener, but only when the listener's class string contains
	 * a set marker. Reflection errors are logged at debug level and do not stop the load.
	 */
	public final void reportDspWeight(final BaseAdInfo ad) {
		if (ad.getDspWeight() == null) {
			Logger.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 246), Base64DecryptUtils.decrypt(new byte[] {}, 103));
			return;
		}

		// Hands the DSP weights to the listener through reflection when its class matches
		try {
			if (loadListener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[] {}, 162))) {
				Class<?> clazz = Class.forName(HexDecryptUtils.decrypt(new byte[] {}, 87));
				Method method = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[] {}, 200), JSONArray.class);
				method.setAccessible(true);
				method.invoke(loadListener, ad.getDspWeight());
			}
		} catch (Exception e) {
			Logger.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[] {}, 44), HexDecryptUtils.decrypt(new byte[] {}, 81), e);
		}
	}

	/**
	 * One callback is created lazily and shared by every URL of the current load. It is cleared on
	 * success or error, so the next request registers a new one.
	 */
	public final void requestDownload(String url) {
		if (downloadListener == null) {
			downloadListener = new AssetDownloadCallback();
			resourceDownloader.addListener(downloadListener);
		}
		resourceDownloader.load(url);
	}

	public final void notifyLoadFailed(AdErrorInfo errorInfo) {
		String message = HexDecryptUtils.decrypt(new byte[] {}, 87) + errorInfo.getErrorCode() + Base64DecryptUtils.decrypt(new byte[] {}, 28) + errorInfo.getErrorMsg();
		Logger.logError(Base64DecryptUtils.decrypt(new byte[] {}, 118), message);
		if (loadListener != null) {
			loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
		}
	}

	/**
	 * Matches each finished URL against the ad's image, icon and video URLs, then against pending
	 * screenshots, and updates that asset's flag and local path.
	 */
	public class AssetDownloadCallback implements ScriptBridge.Listener {
		
		@Override
		public void onDownloadSuccess(String url) {
			Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[] {}, 163), new Object[0]);
			if (adInfo != null) {
				if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
					imageReady = true;
					adInfo.setImgLocalPath(resourceDownloader.getCachedValue(url));
				} else if (TextUtils.equals(url, adInfo.getIconUrl())) {
					iconReady = true;
					adInfo.setIconLocalPath(resourceDownloader.getCachedValue(url));
				} else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
					videoReady = true;
					adInfo.setVideoLocalPath(resourceDownloader.getCachedValue(url));
				} else if (screenshotDownloaded.containsKey(url)) {
					screenshotDownloaded.put(url, true);
					screenshotFailed.put(url, true);
					screenshotLocalPaths.put(url, resourceDownloader.getCachedValue(url));
					if (allScreenshotsDownloaded()) {
						screenshotsReady = true;
						adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
					}
				}
			}
			// Runs after every success, even for an unmatched URL, because this download may have
			// been the last one missing.
			tryFinishLoading();
		}
		
		@Override
		public void onDownloadFailed(String url) {
			String message = Base64DecryptUtils.decrypt(new byte[] {}, 153) + url;
			Logger.logError(HexDecryptUtils.decrypt(new byte[] {}, 45), message);
			
			if (adInfo != null) {
				if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
					imageReady = false;
				} else if (TextUtils.equals(url, adInfo.getIconUrl())) {
					iconReady = false;
				} else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
					videoReady = false;
				} else if (screenshotDownloaded.containsKey(url)) {
					screenshotDownloaded.put(url, true);
					screenshotFailed.put(url, false);
					if (allScreenshotsDownloaded()) {
						screenshotsReady = hasFailedScreenshot();
					}
					if (screenshotsReady) {
						adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
						tryFinishLoading();
					}
				}
			}
			
			// Image, icon and video failures always end the load with ERROR_3000. A screenshot
			// failure ends it only if screenshotsReady is still false afterwards, which includes
			// the case where other screenshots are still pending. The callback is then detached so
			// later downloads do not reach this ad.
			if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) ||
					TextUtils.equals(url, adInfo.getVideoUrl()) ||
					TextUtils.equals(url, adInfo.getIconUrl()) ||
					(screenshotDownloaded.containsKey(url) && !screenshotsReady))) {
				postLoadError(new AdErrorInfo(MimoAdError.ERROR_3000));
				resourceDownloader.removeListener(this);
				downloadListener = null;
			}
		}
	}

	/**
	 * The cover frame is cached under the ad id before success is dispatched. Detaching the
	 * callback afterwards keeps later downloads from triggering a second success.
	 */
	public final void tryFinishLoading() {
		if (imageReady && videoReady && iconReady && screenshotsReady) {
			RewardMediaCache.getInstance().putBitmap(adInfo.getId(), extractVideoFrame());
			dispatchLoadSuccess();
			resourceDownloader.removeListener(downloadListener);
			downloadListener = null;
		}
	}

	public final void dispatchLoadSuccess() {
		MainThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				notifyLoadSuccess();
			}
		});
	}

	public final void notifyLoadSuccess() {
		Logger.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 110), HexDecryptUtils.decrypt(new byte[] {}, 162));
		if (loadListener != null) {
			loadListener.onAdLoadSuccess();
		}
	}

	/**
	 * Handles image, icon, screenshots and video in turn. Each asset is either found in the
	 * downloader's cache, requested, or marked ready when absent or not needed. The closing
	 * tryFinishLoading covers the case where everything was cached and no callback will fire.
	 */
	public final void prepareAssets(BaseAdInfo ad) {
		adInfo = ad;
		String imgUrl = ad.getAssetImageUrl();
		if (!TextUtils.isEmpty(imgUrl)) {
			String localImg = resourceDownloader.getCachedValue(imgUrl);
			if (TextUtils.isEmpty(localImg)) {
				Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[] {}, 106), new Object[0]);
				requestDownload(imgUrl);
			} else {
				Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[] {}, 92), new Object[0]);
				ad.setImgLocalPath(localImg);
				imageReady = true;
			}
		} else {
			imageReady = true;
		}
		// The icon is needed when the template is not one LayoutSizeResolver accepts, or when the
		// template type asks for the app icon resource.
		if ((!LayoutSizeResolver.isUnrecognizedKeyA(adInfo.getTemplateType())) || (templateType.isNeedDownloadAppIconResource())) {
			String iconUrl = ad.getIconUrl();
			if (!TextUtils.isEmpty(iconUrl)) {
				String localIcon = resourceDownloader.getCachedValue(iconUrl);
				if (TextUtils.isEmpty(localIcon)) {
					Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[] {}, 173), new Object[0]);
					requestDownload(iconUrl);
				} else {
					Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[] {}, 65), new Object[0]);
					ad.setIconLocalPath(localIcon);
					iconReady = true;
				}
			} else {
				iconReady = true;
			}
		} else {
			iconReady = true;
		}
		
		// Screenshots matter only for TEMPLATE_6 and its horizontal form. The three maps are
		// cleared first, so entries from a previous ad cannot count toward this one.
		if (LayoutSizeResolver.isUnrecognizedKeyA(adInfo.getTemplateType())) {
			if (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL) {
				screenshotFailed.clear();
				screenshotDownloaded.clear();
				screenshotLocalPaths.clear();
				List<String> screenshots = ad.getAppScreenshotUrls();
				for (String url : screenshots) {
					if (TextUtils.isEmpty(url)) {
						continue;
					}
					String local = resourceDownloader.getCachedValue(url);
					if (!TextUtils.isEmpty(local)) {
						Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[] {}, 99), new Object[0]);
						screenshotLocalPaths.put(url, local);
					} else {
						screenshotFailed.put(url, false);
						screenshotDownloaded.put(url, false);
						Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[] {}, 151), new Object[0]);
						requestDownload(url);
					}
				}
				// If every screenshot was cached, nothing was entered as pending.
				// allScreenshotsDownloaded then returns true and the screenshots are ready at
				// once.
				if (allScreenshotsDownloaded()) {
					ad.setAppScreenshotsLocalPath(screenshotLocalPaths);
					screenshotsReady = true;
				}
			} else {
				screenshotsReady = true;
			}
		} else {
			screenshotsReady = true;
		}

		// Only video ads fetch a video. The URL goes to the cache lookup without an empty check,
		// unlike the image and icon.
		if (ad.isVideoAd()) {
			String videoUrl = ad.getVideoUrl();
			String localVideo = resourceDownloader.getCachedValue(videoUrl);
			if (TextUtils.isEmpty(localVideo)) {
				Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[] {}, 163), new Object[0]);
				requestDownload(videoUrl);
			} else {
				Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[] {}, 182), new Object[0]);
				ad.setVideoLocalPath(localVideo);
				videoReady = true;
			}
		} else {
			videoReady = true;
		}
		
		tryFinishLoading();
	}

	/**
	 * Runs on the ThreadPools scheduler, so asset preparation happens off the caller's thread. An
	 * empty list or a null first ad ends the load with ERROR_2001. Only the first ad is used.
	 */
	public final void handleAdResponse(List<BaseAdInfo> adList) {
		ThreadPools.scheduler.submit(new Runnable() {
			@Override
			public void run() {
				if ((adList == null) || (adList.size() == 0)) {
					postLoadError(new AdErrorInfo(MimoAdError.ERROR_2001));
					return;
				}
				final BaseAdInfo ad = adList.get(0);
				if (ad == null) {
					postLoadError(new AdErrorInfo(MimoAdError.ERROR_2001));
					return;
				}
				
				if (loadListener != null) {
					Logger.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 139), Base64DecryptUtils.decrypt(new byte[] {}, 195));
					loadListener.onAdRequestSuccess();
				}
				
				// templateType must be set before prepareAssets, which reads it for the icon and
				// screenshot decisions.
				templateType = RewardTemplateType.typeOf(ad);
				
				AdCacheManager.put(ad.getId(), ad);
				
				reportDspWeight(ad);
				
				prepareAssets(ad);
			}
		});
	}

	public final void postLoadError(AdErrorInfo errorInfo) {
		MainThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				notifyLoadFailed(errorInfo);
			}
		});
	}

	/**
	 * Grabs the sync frame nearest the video's end, or returns null if the file is invalid or
	 * retrieval throws. The duration is in milliseconds and getFrameAtTime takes microseconds: a
	 * duration of 15000 ms becomes 15,000,000 µs. A duration that cannot be parsed stays 0, which
	 * gives the frame nearest the start.
	 */
	public final Bitmap extractVideoFrame() {
		String videoPath = adInfo.getVideoLocalPath();
		Bitmap frame = null;
		if (ApkUtils.isValidFile(videoPath)) {
			try {
				MediaMetadataRetriever mmr = new MediaMetadataRetriever();
				mmr.setDataSource(videoPath);
				String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				long duration = 0;
				try {
					duration = Long.parseLong(durationStr);
				} catch (Exception ignored) {}
				
				frame = mmr.getFrameAtTime(duration * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				Logger.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 84), Base64DecryptUtils.decrypt(new byte[] {}, 73));
				mmr.release();
			} catch (Exception e) {
			}
		}
		return frame;
	}

	/**
	 * True when no screenshot is pending. An empty map counts as all done, and a null value counts
	 * as finished.
	 */
	public final boolean allScreenshotsDownloaded() {
		if (screenshotDownloaded.isEmpty()) {
			return true;
		}
		for (Map.Entry<String, Boolean> entry : screenshotDownloaded.entrySet()) {
			Boolean done = entry.getValue();
			if ((done != null) && (!done)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True if any entry is true, meaning at least one download succeeded, or if the map is empty.
	 */
	public final boolean hasFailedScreenshot() {
		if (screenshotFailed.isEmpty()) {
			return true;
		}
		for (Map.Entry<String, Boolean> entry : screenshotFailed.entrySet()) {
			Boolean failed = entry.getValue();
			if ((failed != null) && failed) {
				return true;
			}
		}
		return false;
	}

}
