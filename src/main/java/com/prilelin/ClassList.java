/*
 * Gathers class literals from many packages into one array, so that a single class refers to all
 * of them by type. The array is an instance field, so each new ClassList builds a fresh array
 * while it is being constructed. Each literal makes the JVM load its class without running that
 * class's static initializer. Entries are stored exactly in the order listed, and nothing in this
 * class depends on that order.
 */
package com.prilelin;

import com.adprovider.AdProvider;
import com.awrrke.NativeLogger;
import com.roundimage.RoundImageView;
import com.bfn.splash.SplashAdapter;
import com.bjangs.AdActivity;
import app.config.loader.ConfigLoader;
import com.fenrofen.WebViewActivity2;
import com.permission.PermissionActivity;
import app.analytics3.AnalyticsAdapter;
import com.extra.ExtraHelper;
import com.bridge.SdkFacade;
import com.startup.StartupInitializer;
import app.ads.receiver.SdkBridge;
import com.adutils.AdUtils;
import com.collector.DataCollector;
import com.image.ImageLoader;
import com.time.TimeHelper;
import com.quatavan.ServiceRegistry;
import com.rensabex.NativeBridge;
import com.game.bridge.UnityBridgeActivity;
import com.milevio.wrapper.AnalyticsWrapper;
import com.ixranix.FileActionReceiver;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.dalvira.config.PlaceholderClass;
import com.sytarex.stats.StatsAdapter;
import com.obdafen.AgeTipsActivity;
import com.tips.TipsActivity;
import com.adframe.AdFrameView;
import com.cache.CacheHelper;
import com.popup.PopupHelper;
import com.share.ShareHelper;
import com.report.ReportUtils;
import com.network.NetworkHelper;
import com.loading.LoadingDialog;
import com.tortevan.analytics.AnalyticsManager;
import com.file.FileHelper;
import com.update.checker.UpdateChecker;
import app.ui.dialog.ConfigReader;
import com.theme.ThemeHelper;
import sdk.auth.PermissionHelper;
import com.dravotra.ads.AbstractAdLoader;
import com.zalrevo.notice.PopupActivity;
import com.widget.DelegatingTextView;
import com.registry2.ComponentRegistry;
import com.analytics.Analytics2;
import com.logging.LogBridge;
import app.config.remote.RemoteConfig;
import com.login.RealNameLoginActivity;
import com.app.unlock.UnlockActivity;
import com.service.ServiceHolder;
import com.lanmetra.eaasrz;
import com.wv.social.SocialAgentManager;
import com.sharing.ShareActivity;
import com.realname.RealNameAuthActivity;
import com.device.DeviceInfo;
import com.userinfo.UserInfoHelper;
import com.zxe.gab.AppPlugin;

/**
 * Has only the implicit no-argument constructor, which runs the field initializer below. Because
 * clzz is not static, creating an instance is the only way to reach the array.
 */
public class ClassList {

    /**
     * Holds 63 entries covering 61 distinct classes, since com.selbenia.WebViewActivity2 and
     * AnalyticsAdapter each occur twice. Several simple names stand for different classes, told
     * apart by import or full name. WebViewActivity2 is com.fenrofen's beside com.selbenia's.
     * ServiceRegistry is com.quatavan's beside com.welnofen's and com.galriren's. NativeBridge is
     * com.rensabex's beside com.nativebridge's. The field is public and non-final, so callers can
     * replace the array.
     */
    public Class[] clzz = {
        UnlockActivity.class,
        SplashAdapter.class,
        StatsAdapter.class,
        AnalyticsManager.class,
        AnalyticsWrapper.class,
        UpdateChecker.class,
        SocialAgentManager.class,
        InterstitialAd.class,
        AbstractAdLoader.class,
        AppPlugin.class,
        PlaceholderClass.class,
        AdFrameView.class,
        LoadingDialog.class,
        TimeHelper.class,
        DelegatingTextView.class,
        RoundImageView.class,
        ExtraHelper.class,
        AgeTipsActivity.class,
        WebViewActivity2.class,
        com.selbenia.WebViewActivity2.class,
        PopupActivity.class,
        AdActivity.class,
        com.selbenia.WebViewActivity2.class,
        RealNameAuthActivity.class,
        PermissionActivity.class,
        RealNameLoginActivity.class,
        UnityBridgeActivity.class,
        TipsActivity.class,
        ShareActivity.class,
        AdProvider.class,
        ShareHelper.class,
        FileActionReceiver.class,
        PermissionHelper.class,
        ComponentRegistry.class,
        ConfigLoader.class,
        ServiceHolder.class,
        StartupInitializer.class,
        PopupHelper.class,
        AnalyticsAdapter.class,
        AnalyticsAdapter.class,
        ServiceRegistry.class,
        com.welnofen.ServiceRegistry.class,
        CacheHelper.class,
        com.galriren.ServiceRegistry.class,
        Analytics2.class,
        DataCollector.class,
        NetworkHelper.class,
        SdkFacade.class,
        ReportUtils.class,
        com.nativebridge.NativeBridge.class,
        ImageLoader.class,
        SdkBridge.class,
        eaasrz.class,
        LogBridge.class,
        UserInfoHelper.class,
        ThemeHelper.class,
        ConfigReader.class,
        NativeBridge.class,
        NativeLogger.class,
        AdUtils.class,
        RemoteConfig.class,
        DeviceInfo.class,
        FileHelper.class
    };
}
