/*
 * Turns an ad click into one action. A click is checked against its area, limited to one per
 * second, and then handled on a pooled thread. That thread either launches an installed app by
 * deeplink or package name, starts or reopens an app download, hands a URI to a fixed package, or
 * opens the landing page in WebViewActivity or as a deeplink. Download and install results come
 * back through DownloadCallback, and PackageReceiver detects the installed package, launches it
 * and records the action URL. Both callbacks read the shared mAdInfo field, which handleJumpTarget
 * sets, and unregisterReceivers releases both receiver registrations.
 */
package app.ad.sdk.internal.core.clickhandler;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ad.analytics.track.AdMonitorReporter;
import app.ad.sdk.internal.core.cache.AdCacheManager;
import app.download.DownloadTask;
import app.download.InstallListener;
import app.download.InstallManager;
import app.download.InstallReceiver;
import app.launch.intent.LauncherFactory;
import app.ad.promo.PopupManager;
import app.core.util.Logger;
import app.core.util.MainThreadUtils;
import app.core.util.HashHexUtils;
import app.core.util.SdkContext;
import app.core.util.StorageDirs;
import app.core.util.ThreadPools;
import app.device2.DeviceInfoUtils;
import io.util.ApkUtils;

/**
 * 广告点击处理器，负责处理广告的点击事件，包括应用下载、网页跳转、深度链接启动等。
 * 包含防抖动机制，一秒内只处理一次点击。
 * 
 * 主要功能包括：
 * <ul>
 *   <li>应用下载和安装广告处理</li>
 *   <li>网页跳转处理（通过WebViewActivity）</li>
 *   <li>深度链接广告的启动</li>
 *   <li>应用包名的启动和管理</li>
 *   <li>广告点击事件的上报</li>
 * </ul>
 */
public class AdClickHandler<T extends BaseAdInfo> {
   
    /**
     * Application context taken in the constructor; receivers are registered on it and activities
     * are started from it, which is why every started intent carries FLAG_ACTIVITY_NEW_TASK.
     */
    public Context mContext;

    /**
     * 待处理广告信息
     */
    public T mAdInfo;

    /**
     * 安装广播接收器
     */
    public InstallReceiver mInstallReceiver;

    /**
     * 包名接收器
     */
    public PackageReceiver mPackageReceiver;

    /**
     * 广告事件上报器
     */
    public AdMonitorReporter<T> mEventReporter;

    /**
     * 上一次广告点击的时间
     */
    public long mLastAdClickTime;

    /**
     * 下载任务
     */
    public DownloadTask mDownloadTask;

    /**
     * 安装或者下载监听器
     */
    public InstallListener mDownloadListener = new DownloadCallback(null);

    /**
     * deeplink 校验器
     */
    public NativeAdLoader mLinkValidator;

    /**
     * Listener shared by the download task and the install receiver. Each callback reports an
     * AdEvent for the current mAdInfo, and most callbacks also pass the call on to mNextLister
     * when one is set. The handler's own mDownloadListener is built with null, so that instance
     * only logs and reports.
     */
    public class DownloadCallback implements InstallListener {

        public InstallListener mNextLister;

        /**
         * The listener may be null; every forward checks it first.
         */
        public DownloadCallback(InstallListener listener) {
            this.mNextLister = listener;
        }

        @Override
        public void onInstallFailed() {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 46));
            // Reports against mAdInfo as it is when the callback runs, so a later handleJumpTarget
            // with another ad changes which ad the event is attributed to.
            mEventReporter.reportEvent(AdEvent.APP_DOWNLOAD_CANCEL, mAdInfo);
        }

        @Override
        public void onInstallError(int errorCode) {
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 21) + errorCode);
            mEventReporter.reportEvent(AdEvent.APP_INSTALL_FAIL, mAdInfo);
        }

        /**
         * The message is treated as a file path. Download success is reported and the call is
         * forwarded first; only then, if ApkUtils accepts the path as an APK, install start is
         * reported and DeviceInfoUtils installs it.
         */
        @Override
        public void onInstallMessage(DownloadTask task, String msg) {
            Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 144));
            mEventReporter.reportEvent(AdEvent.APP_DOWNLOAD_SUCCESS, mAdInfo);
           
            if (mNextLister != null) {
                mNextLister.onInstallMessage(task, msg);
            }

            if (ApkUtils.isApkFile(msg)) {
                mEventReporter.reportEvent(AdEvent.APP_INSTALL_START, mAdInfo);
                DeviceInfoUtils.installApk(mContext, msg);
            }
        }


        @Override
        public void onDownloadCancel(DownloadTask task) {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 53));
            // 新的对象属性
            BaseAdInfo newAdInfo = cloneAdInfo(mAdInfo);
            if (newAdInfo != null) {
                newAdInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupManager.getInstance().addAdInfo(newAdInfo);
            mEventReporter.reportEvent(AdEvent.APP_START_DOWNLOAD, mAdInfo);
            if (mNextLister != null) {
                mNextLister.onDownloadCancel(task);
            }
        }

        @Override
        public void onDownloadComplete(DownloadTask task) {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 226));
            if (mNextLister != null) {
                mNextLister.onDownloadComplete(task);
            }
        }

        @Override
        public void onDownloadProgress(DownloadTask task, int progress) {
            Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 106));
            if (mNextLister != null) {
                mNextLister.onDownloadProgress(task, progress);
            }
        }

        @Override
        public void onDownloadError(DownloadTask task, int errorCode) {
            Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 215));
            // Failure is reported before the error is forwarded.
            mEventReporter.reportEvent(AdEvent.APP_DOWNLOAD_FAIL, mAdInfo);
            if (mNextLister != null) {
                mNextLister.onDownloadError(task, errorCode);
            }
        }

        @Override
        public void onInstallStart() {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 226));
            mEventReporter.reportEvent(AdEvent.APP_INSTALL_START, mAdInfo);
        }

        @Override
        public void onInstallSuccess() {
            // Only logs here; APP_INSTALL_SUCCESS is reported by PackageReceiver when the package
            // broadcast arrives.
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 179));
        }
    }



    /**
     * 应用包安装状态广播接收器
     */
    public class PackageReceiver extends BroadcastReceiver {

        /**
         * Drops intents that have no action, an action other than the two accepted ones, no data,
         * or a package other than mAdInfo's. For a match it reports success, unregisters both
         * receivers, launches the app when isAA() is true, and records the action URL.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String pkgName;
            String action = intent.getAction();
            if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 140))
                    || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 250))) {
                if (intent.getData() == null) {
                    return;
                }

                // The scheme-specific part of the data URI is compared as-is with the ad's package
                // name; mAdInfo must be non-null by now.
                pkgName = intent.getData().getSchemeSpecificPart();

                /*
                 * 只处理当前广告的应用包
                 */
                if (TextUtils.equals(mAdInfo.getPackageName(), pkgName)) {
                    Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 191));

                    mEventReporter.reportEvent(AdEvent.APP_INSTALL_SUCCESS, mAdInfo);

                    // 取消之前的安装listener
                    unregisterInstallReceiver();

                    // The receiver unregisters itself. Context.unregisterReceiver throws
                    // IllegalArgumentException when the receiver is not registered; in that case
                    // it is logged and mPackageReceiver is not cleared.
                    try {
                        mContext.unregisterReceiver(mPackageReceiver);
                        mPackageReceiver = null;
                    } catch (IllegalArgumentException e) {
                        Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 220), e);
                    }

                    /*
                     * 启动应用
                     */
                    if (mAdInfo.isAA()) {
                        // The success event depends on the deeplink: an empty deeplink with a true
                        // result reports the package-name event, and a non-empty one reports the
                        // deeplink event.
                        if (tryDeeplinkLaunch(mAdInfo)) {
                            if (TextUtils.isEmpty(mAdInfo.getDeeplink())) {
                                mEventReporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, mAdInfo);
                            } else {
                                mEventReporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, mAdInfo);
                            }
                        } else {
                            mEventReporter.reportEvent(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, mAdInfo);
                        }
                    }

                    // Runs for every matched package, whether or not isAA() is true.
                    logActionUrl();
                }
            }
        }
    }

    
    /**
     * 构造方法
     * @param context 上下文信息
     * @param reporter 事件上报器
     */
    public AdClickHandler(Context context, AdMonitorReporter<T> reporter) {
        mContext = context.getApplicationContext();
        mEventReporter = reporter;
        // The validator is built from SdkContext's context, not the context passed in.
        mLinkValidator = new NativeAdLoader(SdkContext.getContext());
    }

    public void unregisterInstallReceiver() {
        try {
            // The listener is cleared before the unregister call. Any exception from either step
            // is logged, and the field is then left set.
            if (mInstallReceiver != null) {
                mInstallReceiver.clearListener();
                mContext.unregisterReceiver(mInstallReceiver);
                mInstallReceiver = null;
            }
        } catch (Exception ignored) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 136), ignored);
        }
    }

    public boolean isVersionSupported(Context context) {
        // Reads the version code of one fixed package and returns true only when it is at least
        // 1914670; for example, 1914669 gives false, and launchAppByUri then returns false.
        int versionCode = DeviceInfoUtils.getAppVersionCode(context,HexDecryptUtils.decrypt(new byte[]{}, 245));
        return versionCode >= 1914670;
    }

    /**
     * 判断跳转是否适配
     *
     * @param landingPageUrl 落地页
     */
    public final boolean isSchemeSupported(String landingPageUrl) {
        // Tests two fixed prefixes. The argument must be non-null; launchAppByUri checks
        // TextUtils.isEmpty before calling.
        return (landingPageUrl.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 134))
                || landingPageUrl.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 55)));
    }

    public final void registerInstallReceiver(String name) {
        // Does nothing when there is no listener or a receiver is already registered, so repeated
        // clicks never register a second one.
        if (mDownloadListener == null || mInstallReceiver != null) {
            return;
        }
        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 56));
        mInstallReceiver = new InstallReceiver(name);
        // The shared mDownloadListener receives this receiver's callbacks, so download and install
        // events arrive at the same DownloadCallback.
        mInstallReceiver.setListener(mDownloadListener);
        mContext.registerReceiver(mInstallReceiver, installFilter);
    }

    public void unregisterReceivers() {
        // One try covers both receivers, so if the install receiver throws, the package receiver
        // is not reached and stays registered.
        try {
            if (mInstallReceiver != null) {
                mInstallReceiver.clearListener();
                mContext.unregisterReceiver(mInstallReceiver);
                mInstallReceiver = null;
            }

            if (mPackageReceiver != null) {
                mContext.unregisterReceiver(mPackageReceiver);
                mPackageReceiver = null;
            }
        } catch (Exception ignored) {
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 251));
        }
    }



    public final boolean tryOpenDeeplink(String deeplink, String pkgName) {
        Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 246));
        // Returns the launcher's result directly; pkgName may be null, as handleLandingPage
        // passes.
        return LauncherFactory.createLauncher().launch(mContext, deeplink, pkgName);
    }

    /**
     * 在工作线程中为 actionUrl 准备记录文件
     */
    public final void logActionUrl() {
        // File preparation runs on the worker pool. The path is the external dir, a fixed part, a
        // hash of the action URL and a fixed suffix, so each distinct action URL gets its own
        // file. mAdInfo is read when the task runs, not when it is queued.
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                ApkUtils.prepareFile(StorageDirs.getExternalDirPath(mContext) + HexDecryptUtils.decrypt(new byte[]{}, 80) + HashHexUtils.hashString(mAdInfo.getActionUrl()) + Base64DecryptUtils.decrypt(new byte[]{}, 80));
            }
        });
    }

    /**
     * 启动WebView
     * @param context
     * @param adInfo  广告信息
     */
    public final void openWebView(Context context, T adInfo) {
        if (adInfo == null) {
            return;
        }
        try {
            // Returns silently when the ad is null or its landing page is empty, so nothing is
            // cached and no activity starts.
            if (TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                return;
            }
            // Only the id goes into the intent; the ad itself is stored in AdCacheManager under
            // that id.
            AdCacheManager.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 67), adInfo.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 29));
            context.startActivity(intent);

            Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 20));

        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 72), e);
        }
    }

    /*
     * 处理广告点击
     */
    public void handleClick(final T adInfo, final ClickAreaType clickAreaType) {
        // A null ad is logged and dropped without touching the throttle.
        if (adInfo == null) {
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 193));
            return;
        }
        
        // Without an area, classification and setClickEventType are skipped and the ad is
        // dispatched as is.
        if (clickAreaType == null) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 88));
            dispatchAdInfo(adInfo);
            return;
        }

        ClickEventType clickEventType = ClickEventType.typeOf(clickAreaType, adInfo);
        // CLICK_DISABLE ends the click here, and the two branches differ only in their log
        // messages.
        if (clickEventType == ClickEventType.CLICK_DISABLE) {
            if (adInfo.isAppDownloadAd()) {
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 68) + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 18));
            } else {
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 67) + clickAreaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 205));
            }
            return;
        }

        // The switch only logs; every other type reaches dispatch the same way.
        switch (clickEventType) {
            case CLICK_AUTO_DOWNLOAD:
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 218) + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 127));
                break;
            case CLICK_NO_AUTO_DOWNLOAD:
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 53) + clickAreaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 13));
                break;
            case DEFAULT:
                if (adInfo.isAppDownloadAd()) {
                    Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 160) + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 5));
                } else {
                    Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 138) + clickAreaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 53));
                }
                break;
        }

        // The type is stored on the ad before dispatch, so it travels with the ad into
        // handleJumpTarget.
        adInfo.setClickEventType(clickEventType);
        dispatchAdInfo(adInfo);
    }

    public final void handleJumpTarget(T adInfo) {
        if (adInfo == null) {
            Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 88));
            return;
        }

        // Must happen first: DownloadCallback and PackageReceiver read mAdInfo, not the argument.
        mAdInfo = adInfo;

        //跳转类型
        String jumpTargetType = adInfo.getJumpTargetType();
        //是否强制deeplink
        boolean forceDeeplink = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 126), jumpTargetType);
        // Download ads: if installed, launch by deeplink and otherwise by package name, then stop.
        // If not installed, register receivers and either download or try the jump URL. Other ads
        // try their deeplink, and all unfinished paths end on the landing page.
        if (adInfo.isAppDownloadAd()) {
            if (DeviceInfoUtils.isPackageInstalled(mContext, adInfo.getPackageName())) {     // 应用已安装
                if (tryDeeplinkLaunch(adInfo)) {
                    if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                        mEventReporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                    } else {
                        mEventReporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                    }
                } else {
                    reportLaunchResult(adInfo);
                }
                return;

            } else {

                String jumpUrl;

                // Float card data wins: when it is non-empty it is used even if a landing page URL
                // is set.
                if (!TextUtils.isEmpty(adInfo.getFloatCardData())) {
                    jumpUrl = adInfo.getFloatCardData();
                } else {
                    jumpUrl = adInfo.getLandingPageUrl();
                }
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 83) + jumpUrl + Base64DecryptUtils.decrypt(new byte[]{}, 128);
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 240), msg);

                // Registered before branching, so both the direct download and the URI path see
                // the package broadcast.
                registerPackageReceiver();

                if (TextUtils.isEmpty(jumpUrl)) {     //落地页为空
                    // 直接下载
                    startDownload(adInfo);
                    return;
                } else {
                    // 注册下载receiver等待安装
                    registerInstallReceiver(adInfo.getPackageName());

                    // A false result falls through to handleLandingPage.
                    if (launchAppByUri(jumpUrl)) {
                        return;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(adInfo.getDeeplink())) {
            // On success the deeplink event is reported; on failure the landing page is tried with
            // the same forceDeeplink.
            if (tryDeeplinkLaunch(adInfo)) {
                mEventReporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                return;
            }
            // 失败，开始跳转落地页
        }

        // 跳转落地页
        handleLandingPage(adInfo, forceDeeplink);
    }

    /**
     * 判断广告在该点击区域是否可点击
     *
     * @param adInfo          广告信息
     * @param clickAreaType 广告点击区域类型
     */
    public boolean checkClickable(final T adInfo, final ClickAreaType clickAreaType) {
        // Applies handleClick's checks without dispatching and without the one-second throttle; a
        // null area counts as clickable.
        if (adInfo == null) {
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 86));
            return false;
        }

        if (clickAreaType != null) {
            ClickEventType clickEventType = ClickEventType.typeOf(clickAreaType, adInfo);
            if (clickEventType == ClickEventType.CLICK_DISABLE) {
                if (adInfo.isAppDownloadAd()) {
                    Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 167) + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 90));
                } else {
                    Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 70) + clickAreaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 31));
                }
                return false;
            }
        }

        return true;
    }

    /*
     * 尝试deeplink打开
     */
    public final boolean tryDeeplinkLaunch(BaseAdInfo adInfo) {
        try {
            String link = adInfo.getDeeplink();
            // A true result from validateLink returns true without opening anything. Otherwise the
            // result of tryOpenDeeplink is returned, and any Throwable, for example from a null
            // ad, gives false.
            if (!mLinkValidator.validateLink(adInfo.getValidationInfo(), adInfo.getPackageName(), link)) {
                return tryOpenDeeplink(adInfo.getDeeplink(), adInfo.getPackageName());
            } else {
                return true;
            }
        } catch (Throwable throwable) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 21), throwable);
            return false;
        }
    }


    // 判断是否允许广告点击，拒绝频繁点击
    public final boolean allowClickNow() {
        long current = System.currentTimeMillis();
        // Strictly greater than 1000 ms: a click 1000 ms after the last one is rejected, and one
        // at 1001 ms is accepted. The field starts at 0, so the first click passes, and rejected
        // clicks do not move the window.
        if (current - mLastAdClickTime > 1000L) {
            mLastAdClickTime = current;
            return true;
        }

        return false;
    }

    // 开始下载
    public final void startDownload(T adInfo) {
        // A running task ignores further calls. The task is held per handler, not per ad.
        if (mDownloadTask != null && mDownloadTask.started) {
            return;
        }

        // A finished task whose file is an APK is reopened instead of downloaded again; any other
        // state starts a new install that replaces mDownloadTask.
        if (mDownloadTask != null && mDownloadTask.status == DownloadManager.STATUS_SUCCESSFUL) {
            if (ApkUtils.isApkFile(mDownloadTask.filePath)) {
                mDownloadTask.openFile();
                return;
            }
        }

        // 新的下载
        mDownloadTask = InstallManager.getInstance().install(mContext, adInfo, mDownloadListener);
    }

    /**
     * 统一点击事件分发入口
     */
    public void dispatchAdInfo(final T adInfo) {
        // The throttle is checked on the caller's thread, so rejected clicks never reach the pool.
        if (!(allowClickNow())) {
            return;
        }

        MainThreadUtils.cachedPool.execute(new Runnable() {
            @Override
            public void run() {
                handleJumpTarget(adInfo);
            }
        });
    }

    public final boolean launchAppByUri(String uri) {
        // Requires a non-empty URI, a supported prefix and a supported version; failing any of
        // these returns false with no attempt.
        if (!TextUtils.isEmpty(uri) && this.isSchemeSupported(uri)) {
            if (isVersionSupported(mContext)) {
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(uri));
                    // The intent is pinned to one fixed package, with flags for a new task, no
                    // recents entry and multiple tasks. Exceptions such as
                    // ActivityNotFoundException return false.
                    intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 248));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    mContext.getApplicationContext().startActivity(intent);
                    return true;
                } catch (Exception ex) {
                    Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 148), ex);
                    return false;
                }
            }
        }
        return false;
    }

    public final BaseAdInfo cloneAdInfo(BaseAdInfo adInfo) {
        // Returns null for a null ad; otherwise a JSON copy, independent of the original.
        return adInfo == null ? null : adInfo.cloneByJson();
    }

    /**
     * 注册应用包安装广播接收器
     */
    public final void registerPackageReceiver() {
        /*
         * 包名接收器
         */
        if (mPackageReceiver == null) {
            // Built only when none is registered: two actions plus a data scheme. The receiver
            // stays registered until PackageReceiver or unregisterReceivers removes it.
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 108));
            packageFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 119));
            packageFilter.addDataScheme(Base64DecryptUtils.decrypt(new byte[]{}, 244));
            mPackageReceiver = new PackageReceiver();
            mContext.registerReceiver(mPackageReceiver, packageFilter);
        }
    }

    /**
     * @param adInfo       广告信息对象
     * @param forceDeeplink 为 true 时不使用 WebView 打开落地页
     */
    public final void handleLandingPage(T adInfo, boolean forceDeeplink) {
        String url = adInfo.getLandingPageUrl();
        // An empty URL does nothing, not even the start event.
        if (!TextUtils.isEmpty(url)) {
            mEventReporter.reportEvent(AdEvent.APP_H5_LAUNCH_START, adInfo);

            //1. 网址可达
            //1-1 强制走deeplink
            //1-2 非强制走h5
            //2. 网址不可达   走deeplink
            boolean useDeeplink = !URLUtil.isNetworkUrl(url) || forceDeeplink;
            // For example, an http URL with forceDeeplink false opens the WebView, while a
            // non-network URL or a forced one goes to tryOpenDeeplink with no package, and its
            // result is not used.
            if (useDeeplink) {
                tryOpenDeeplink(adInfo.getLandingPageUrl(), null);
            } else {
                openWebView(mContext, adInfo);
            }
        }
    }

    public final void reportLaunchResult(T adInfo) {
        mEventReporter.reportEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
        // A null package name counts as failure without calling launchApp; otherwise launchApp's
        // result picks the fail or success event.
        if (adInfo.getPackageName() == null || !DeviceInfoUtils.launchApp(mContext, adInfo.getPackageName())) {
            mEventReporter.reportEvent(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo);
        } else {
            mEventReporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
        }
    }
}
