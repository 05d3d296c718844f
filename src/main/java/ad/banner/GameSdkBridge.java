package ad.banner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.Toast;

import androidx.lifecycle.LifecycleObserver;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.unlock.UnlockActivity;
import com.device.DeviceInfo;
import com.dravotra.ads.AbstractAdLoader;
import com.game.server.GameServer;
import com.report.ReportUtils;
import com.tortevan.analytics.AnalyticsManager;
import com.wv.social.SocialAgentManager;
import com.zalrevo.notice.PopupActivity;

import ad.bridge.core.AdHost;
import ad.core.AdManager;
import ad.template.feed.ReportManager;
import app.bridge.RequestCallback;
import app.bridge.RequestData;
import app.config.access.ConfigProvider;
import app.config.loader.ConfigLoader;
import app.config.remote.RemoteConfig;
import app.core.util.SdkContext;
import app.device2.DeviceInfoUtils;
import app.download.task.DownloadTaskManager;
import app.idcard.IdCardValidator;
import app.launch.intent.LauncherFactory;
import app.module.Module;
import app.module.ModuleManager;
import app.router.ActivityNavigator;
import app.sdk.init.SdkConfig;
import app.sdk.init.SdkLifecycle;
import app.sdk.init.SdkManager;
import app.ui.dialog.AdViewProvider;
import app.ui.dialog.ConfigReader;
import app.ui.dialog.OrderPayManager;
import app.util.AssetUtils;
import app.util.DeviceUtils;
import app.util.HandlerUtils;
import app.util.NetIpCityUtils;
import app.work.dialog.ExitDialogWorker;
import nativead.render.NativeAdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's facade: each call of the game (through UnityBridgeActivity) hands on to the part that does the job,
 * and results reach the game through EventBus (EventData, AdSlotConfig).
 */
public class GameSdkBridge implements LifecycleObserver {

    public interface ResultCallback {
        void onResult(boolean code, String msg);
    }

    public interface ExitCallback {
        void onExit();
    }

    private static final GameSdkBridge instance = new GameSdkBridge();

    private Activity activity;
    private ExitCallback exitCallback;
    private int hideAdFlag;
    private volatile boolean keyEnable = true;
    private HashMap<String, String> deeplinkParams = new HashMap<>();
    private boolean consumeOrderSwitch;

    /** 游戏服务器：不回应的请求，以文字回应的请求（活动的 String 订阅） */
    private static final int NO_ANSWER = -1;
    private static final int TEXT_ANSWER = -2;
    private String gameSystemUrl = "";
    private int domainType;
    private String nodeInfo = "";
    private boolean forceUpdate;
    private boolean hideUpdate;
    private String updateInfo = "";
    private int questionResState;
    private int surveyResState;
    private volatile List<String> filterWords = new ArrayList<>();

    public static GameSdkBridge getInstance() {
        return instance;
    }

    public void initContext(Activity activity) {
        this.activity = activity;
        SdkLifecycle.initSdk(activity, new SdkConfig.Builder().build());
        NetIpCityUtils.getInstance().fetchCityInfo();
    }

    public boolean isExistModule(String type) {
        for (Module module : ModuleManager.get2().modules) {
            if (module.getClass().getName().equals(type)) {
                return true;
            }
        }
        return false;
    }

    public boolean isKey() {
        return true;
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public void setKeyEnable(final boolean enable, long delayMillis) {
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                keyEnable = enable;
            }
        }, delayMillis);
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        this.deeplinkParams = params;
    }

    public void applicationExit() {
        if (exitCallback != null) {
            exitCallback.onExit();
        } else if (activity != null) {
            activity.finish();
        }
    }

    public int authState() {
        return app.ui.dialog.SdkManager.getInstance().isCertificationed() ? 1 : 0;
    }

    public void bonus(double quantity, int iapCode) {
        AnalyticsManager.getInstance().bonus(quantity, iapCode);
    }

    public void bonus(String currencyType, int iapCode, double quantity, int status) {
        AnalyticsManager.getInstance().bonus(currencyType, iapCode, quantity, status);
    }

    public void buy(String id, int count, double price) {
        AnalyticsManager.getInstance().buy(id, count, price);
    }

    public void cashMoney(int payways, String accountName, String contact, float amount, int contactType) {
        askServer(5, "cashMoney", "payways", payways, "accountName", accountName, "contact", contact, "amount", amount, "contactType", contactType);
    }

    public boolean CDKeyIsSupport() {
        return GameServer.isOpen("useCDKey");
    }

    public void certification(String name, String id) {
        if (identityCardVerification(id)) {
            askServer(24, "certification", "name", name, "id", id);
        } else {
            // 校验不过的号码不问服务器，以校验的提示回答游戏
            EventBus.getDefault().post(new EventData(24, IdCardValidator.validateIdCard(id)));
        }
    }

    public void checkOrderId(String orderId) {
        payManager().checkOrderId(orderId);
    }

    public void closeAccount() {
        SocialAgentManager.getInstance().logout(1);
    }

    public void closeAd(String pos) {
        AdManager.getInstance().closeAd(pos);
    }

    public void closeAutoPos(String pos) {
        AdManager.getInstance().closeAd(pos);
    }

    public void closeMSGAD(String pos) {
        nativeAdManager.closeNativeAD(pos);
        AdManager.getInstance().closeAd(pos);
    }

    public String consumePayOrder(String orderId) {
        return payManager().consumeOrderLocked(orderId);
    }

    public void downloadApp(String link) {
        DownloadTaskManager.getInstance(activity.getApplicationContext()).start(new DownloadTaskManager.TaskRequest(link));
    }

    public void exposure(String adid, String adpos) {
        askServer(NO_ANSWER, "exposure", "adid", adid, "adpos", adpos);
    }

    public void failLevel(String level, String grade) {
        AnalyticsManager.getInstance().failLevel(level, grade);
    }

    public void finishLevel(String level, String grade) {
        AnalyticsManager.getInstance().finishLevel(level, grade);
    }

    public void gameHolidays() {
        askServer(4, "gameHolidays");
    }

    public void gameSystemBind(String gameAccount, String gamePwd, String newAccount, String newPwd, String newGameName, int bindType) {
        askServer(TEXT_ANSWER, "gameSystemBind", "url", gameSystemUrl, "domainType", domainType, "gameAccount", gameAccount, "gamePwd", gamePwd,
                "newAccount", newAccount, "newPwd", newPwd, "newGameName", newGameName, "bindType", bindType);
    }

    public void gameSystemLogin(int requestType, String gameName, String oaid, String accId, String accPwd, int accType, int phoneProvider, int device, int net, HashMap<String, String> ext, String savePath, String contact, String wxName) {
        gameSystemLogin(requestType, gameName, oaid, accId, accPwd, accType, phoneProvider, device, net,
                ext == null ? "" : new JSONObject(ext).toString(), savePath, contact, wxName);
    }

    public void gameSystemLogin(int requestType, String gameName, String oaid, String accId, String accPwd, int accType, int phoneProvider, int device, int net, String ext, String savePath, String contact, String wxName) {
        askServer(TEXT_ANSWER, "gameSystem" + requestType, "url", gameSystemUrl, "domainType", domainType, "gameName", gameName, "oaid", oaid,
                "accId", accId, "accPwd", accPwd, "accType", accType, "phoneProvider", phoneProvider, "device", device, "net", net,
                "ext", ext, "savePath", savePath, "contact", contact, "wxName", wxName);
    }

    public void gameSystemReport(int requestType, String accountName, int reportType, int reportScene, int reportContent, HashMap<String, String> ext, String savePath, String contact) {
        gameSystemReport(requestType, accountName, reportType, reportScene, reportContent,
                ext == null ? "" : new JSONObject(ext).toString(), savePath, contact);
    }

    public void gameSystemReport(int requestType, String accountName, int reportType, int reportScene, int reportContent, String ext, String savePath, String contact) {
        askServer(TEXT_ANSWER, "gameSystem" + requestType, "url", gameSystemUrl, "domainType", domainType, "accountName", accountName,
                "reportType", reportType, "reportScene", reportScene, "reportContent", reportContent, "ext", ext, "savePath", savePath,
                "contact", contact);
    }

    public String getAdPositionParam(String pos, String key) {
        return "";
    }

    public String getAndroidId() {
        return DeviceInfoUtils.getAndroidId(SdkContext.getContext());
    }

    public String getAppid() {
        return "";
    }

    public String getAppKey() {
        return "";
    }

    public String getAppName() {
        Context context = SdkContext.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getAssetsFileData(String filename) {
        return AssetUtils.readAssetText(filename, SdkContext.getContext());
    }

    public boolean getAuditSwitch() {
        return false;
    }

    public String getAutoNodeInfo() {
        if (nodeInfo.isEmpty()) {
            // 节点信息由游戏给出（setNodeInfo）
            EventBus.getDefault().post(new EventData(18));
        }
        return nodeInfo;
    }

    public int getBannerHeight(String pos) {
        // banners keep a 360:54 aspect ratio to their width
        return ReportManager.getInstance().sender.adWidth * 54 / 360;
    }

    public void getBlackConfig(String gameName) {
        askServer(4, "getBlackConfig", "gameName", gameName);
    }

    public int getButtonType(int gameId) {
        return 0;
    }

    public String getBuyChannel() {
        return "";
    }

    public String getBuyUserId() {
        return "";
    }

    public void getCashConfig() {
        askServer(5, "getCashConfig");
    }

    public String getChannel() {
        return DeviceInfo.getChannel();
    }

    public int getChargeStatus() {
        return DeviceInfo.getBatteryStatus();
    }

    public void getChatList() {
        askServerList(12, "getChatList");
    }

    public String getCity() {
        return NetIpCityUtils.getInstance().getCity();
    }

    public String getConfigValue(String key) {
        return RemoteConfig.getConfigValue(key);
    }

    public String getConfigVigameValue(String key) {
        return ConfigProvider.getProvider().getConfigValue(key, "");
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public int getCurBatteryLev() {
        return DeviceInfo.getBatteryLevel();
    }

    public String getCustomSwitch(String key) {
        return RemoteConfig.getConfigValue(key);
    }

    public String getDefaultFeeInfo() {
        return feeText(payManager().getDefaultFeeInfo());
    }

    public String getDefaultFeeItem(int nSize) {
        return getFeeItemByTypeAndId(getDefaultPayType(), nSize);
    }

    public int getDefaultPayType() {
        return payManager().getDefaultPayType();
    }

    public void getDhmInfo(String timeType) {
        askServer(4, "getDhmInfo", "timeType", timeType);
    }

    public String getDnid() {
        return "";
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public String getFeeInfoByType(int type) {
        return feeText(payManager().getFeeInfo(type));
    }

    public String getFeeItemByTypeAndId(int type, int itemId) {
        ConfigReader feeInfo = payManager().getFeeInfo(type);
        ConfigReader.ConfigItem item = feeInfo == null ? null : feeInfo.findItemById(itemId);
        return item == null ? "" : item.describe();
    }

    public int getGiftCtrlFlagUse(int giftCtrlFlag) {
        return 0;
    }

    public void getHbGroupMsg(int status, String extra) {
        askServer(12, "getHbGroupMsg", "status", status, "extra", extra);
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public String getImei() {
        return DeviceInfoUtils.getImei(SdkContext.getContext());
    }

    public String getImsi() {
        return DeviceUtils.getSubscriberId(SdkContext.getContext());
    }

    public void getIntegralData() {
        askServer(6, "getIntegralData");
    }

    public void getInviteDevoteList(int inviteType, int invitePage) {
        askServerList(8, "getInviteDevoteList", "inviteType", inviteType, "invitePage", invitePage);
    }

    public void getInviteDrawList(int inviteType, int invitePage) {
        askServerList(8, "getInviteDrawList", "inviteType", inviteType, "invitePage", invitePage);
    }

    public void getInviteInfo() {
        askServer(8, "getInviteInfo");
    }

    public String getIp() {
        return NetIpCityUtils.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        try {
            Class<?> build = Class.forName("com.huawei.system.BuildEx");
            return "harmony".equalsIgnoreCase(String.valueOf(build.getMethod("getOsBrand").invoke(build))) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getLaunchOption() {
        return new JSONObject(deeplinkParams).toString();
    }

    public void getLostOrderData() {
        getUnshippedOrderListInThread();
    }

    public void getLostOrderDataV3() {
        getUnshippedOrderListInThread();
    }

    public String getLsn() {
        return "";
    }

    public void getMailConfig(String gameName) {
        askServer(TEXT_ANSWER, "getMailConfig", "gameName", gameName);
    }

    public int getMarketType() {
        return payManager().getMarketType();
    }

    public int getMusicVolume() {
        return DeviceInfo.getMusicVolume();
    }

    public String getNativeData(String extra) {
        return AdManager.getInstance().getRequest(extra).getAdLabel();
    }

    public int getNetState() {
        return DeviceInfo.getNetworkType();
    }

    public String getOaid() {
        return DeviceInfo.getStoredKeyA();
    }

    public String getOpenGLVersion() {
        ActivityManager manager = (ActivityManager) SdkContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public void getOrderData(String queryId) {
        payManager().checkOrderId(queryId);
    }

    public void getOrderDataV3(String queryId) {
        payManager().checkOrderId(queryId);
    }

    public String getPkgName() {
        return DeviceInfo.getPackageName();
    }

    public String getPrjid() {
        return "";
    }

    public void getProdouctData() {
        EventBus.getDefault().post(getDefaultFeeInfo());
    }

    public void getProdouctDataV3() {
        EventBus.getDefault().post(getDefaultFeeInfo());
    }

    public int getQuestionResState() {
        return questionResState;
    }

    public void getQuestionWinConfig() {
        askServer(13, "getQuestionWinConfig");
    }

    public String getRedPacketSwitch() {
        return "";
    }

    public void getReportUserData() {
        askServer(23, "getReportUserData");
    }

    public String getSignature() {
        Context context = SdkContext.getContext();
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return signatures == null || signatures.length == 0 ? "" : signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public int getSurveyResState() {
        return surveyResState;
    }

    public void getSurveyVerForNet() {
        askServer(16, "getSurveyVerForNet");
    }

    public void getSurveyWinConfig() {
        askServer(16, "getSurveyWinConfig");
    }

    public String getTasksActvitys() {
        ActivityManager manager = (ActivityManager) SdkContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        JSONArray activities = new JSONArray();
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            Intent base = task.getTaskInfo().baseIntent;
            if (base != null && base.getComponent() != null) {
                activities.put(base.getComponent().getClassName());
            }
        }
        return activities.toString();
    }

    public String getUnshippedOrderList() {
        return payManager().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        OrderPayManager manager = payManager();
        manager.setUnshippedCallback(new OrderPayManager.UnshippedCallback() {
            @Override
            public void onUnshipped(int code, String msg) {
                EventBus.getDefault().post(new EventData(26, String.valueOf(code), msg));
            }
        });
        manager.getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void getUserInfo(int extra, final ResultCallback callback) {
        final SocialAgentManager social = SocialAgentManager.getInstance();
        social.updateUserInfo(extra, new RequestCallback() {
            @Override
            public void onResult(RequestData data) {
                callback.onResult(social.isLogined(extra), resultJson(data));
            }
        });
    }

    public void getUserSysInfo(String extra) {
        askServer(2, "getUserSysInfo", "extra", extra);
    }

    public String getUuid() {
        return DeviceInfo.getDeviceTag();
    }

    public void getVerForNet() {
        askServer(17, "getVerForNet", "force", forceUpdate);
    }

    public String getVerName() {
        return DeviceInfo.getVersionName();
    }

    public int getVideoLimitOpenNum() {
        return 0;
    }

    public void getWeChatInfo(int phoneType) {
        SocialAgentManager.getInstance().updateUserInfo(1, phoneType);
    }

    public String getWifiSSID() {
        return DeviceInfo.getWifiSsid();
    }

    public String getXyxConfigString() {
        return "";
    }

    public boolean grantedPermission(String permission) {
        return activity != null && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void hideUpdateWin() {
        hideUpdate = true;
    }

    public boolean identityCardVerification(String cardNum) {
        // the validator answers its own success message for a good number
        return IdCardValidator.validateIdCard(cardNum).equals(HexDecryptUtils.decrypt(new byte[]{}, 171));
    }

    public void initGameConfig(int index) {
        askServer(NO_ANSWER, "initGameConfig", "index", index);
    }

    public void inviteADReport(int type) {
        askServer(8, "inviteADReport", "type", type);
    }

    public void inviteBindWX(String inviteCode, String inviteName, String wxCode, String ext) {
        askServer(8, "inviteBindWX", "inviteCode", inviteCode, "inviteName", inviteName, "wxCode", wxCode, "ext", ext);
    }

    public void inviteGetRankInfo() {
        askServer(8, "inviteGetRankInfo");
    }

    public void inviteLogin() {
        askServer(8, "inviteLogin");
    }

    public void invitePassReport(int type) {
        askServer(8, "invitePassReport", "type", type);
    }

    public void inviteShare() {
        askServer(8, "inviteShare");
    }

    public void inviteVisit() {
        askServer(8, "inviteVisit");
    }

    public void inviteWithDraw(int level, float money) {
        askServer(8, "inviteWithDraw", "level", level, "money", money);
    }

    public boolean isAdBeOpenInLevel(String adid, int leveIndex) {
        return false;
    }

    public boolean isAdReady(String adpos) {
        return AdManager.getInstance().isAdReady(adpos);
    }

    public boolean isAdTypeExist(String type) {
        return false;
    }

    public boolean isBillingPointExist(String pos) {
        ConfigReader feeInfo = payManager().getDefaultFeeInfo();
        try {
            return feeInfo != null && feeInfo.findItemById(Integer.parseInt(pos.trim())) != null;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean isMoreGameBtn() {
        return payManager().isMoreGame();
    }

    public boolean isPayReady() {
        AbstractAdLoader channel = app.ui.dialog.SdkManager.getInstance().findAdLoader(getDefaultPayType());
        return channel != null && channel.isClosed();
    }

    public boolean isSupportExit() {
        return payManager().isExitGame();
    }

    public boolean isSupportSocialAgent(int nAgent) {
        return SocialAgentManager.getInstance().isSupportSocialAgent(nAgent);
    }

    public void kafkaReport(int eType, String eData) {
        askServer(NO_ANSWER, "kafkaReport", "eType", eType, "eData", eData);
    }

    public void login(final int type, final ResultCallback callback) {
        final SocialAgentManager social = SocialAgentManager.getInstance();
        social.login(type, new RequestCallback() {
            @Override
            public void onResult(RequestData data) {
                callback.onResult(social.isLogined(type), "");
            }
        });
    }

    public void loginAndGetUserInfo(final int type, final ResultCallback callback) {
        final SocialAgentManager social = SocialAgentManager.getInstance();
        social.login(type, new RequestCallback() {
            @Override
            public void onResult(RequestData data) {
                callback.onResult(social.isLogined(type), resultJson(data));
            }
        });
    }

    public String nativeGetConfigString() {
        return "";
    }

    public void netCashAwardCoins(int leveId) {
        askServer(7, "netCashAwardCoins", "leveId", leveId);
    }

    public void netCashBindAL(String type) {
        askServer(7, "netCashBindAL", "type", type);
    }

    public void netCashBindWX(String type, String code, String openid, String token) {
        askServer(7, "netCashBindWX", "type", type, "code", code, "openid", openid, "token", token);
    }

    public void netCashCustomWithDraw(String type, float amount) {
        askServer(7, "netCashCustomWithDraw", "type", type, "amount", amount);
    }

    public void netCashEnterWallet() {
        askServer(7, "netCashEnterWallet");
    }

    public void netCashGetCoins() {
        askServer(7, "netCashGetCoins");
    }

    public void netCashGetNewWithDraw(String gameId, String openid, float amount) {
        askServer(7, "netCashGetNewWithDraw", "gameId", gameId, "openid", openid, "amount", amount);
    }

    public void netCashGetPiggly() {
        askServer(7, "netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        askServer(7, "netCashGetPigglyInfo");
    }

    public void netCashGetRecordRequire(String type) {
        askServer(7, "netCashGetRecordRequire", "type", type);
    }

    public void netCashGetRequireWithDraw(String openid, String gameName, float mark) {
        askServer(7, "netCashGetRequireWithDraw", "openid", openid, "gameName", gameName, "mark", mark);
    }

    public void netCashGetRequireWithDraw(String openid, String type, int num) {
        askServer(7, "netCashGetRequireWithDraw", "openid", openid, "type", type, "num", num);
    }

    public void netCashGetUserInfo(String type, String openid) {
        askServer(7, "netCashGetUserInfo", "type", type, "openid", openid);
    }

    public void netCashGetWithDrawConfig() {
        askServer(7, "netCashGetWithDrawConfig");
    }

    public void netCashLimitWithdraw(String total, int withdraw, float cost) {
        askServer(7, "netCashLimitWithdraw", "total", total, "withdraw", withdraw, "cost", cost);
    }

    public void netCashLogin() {
        askServer(7, "netCashLogin");
    }

    public void netCashQuickAward(int level, String type, int num) {
        askServer(7, "netCashQuickAward", "level", level, "type", type, "num", num);
    }

    public void netCashWithdraw(String gameName, int withdraw, float cost) {
        askServer(7, "netCashWithdraw", "gameName", gameName, "withdraw", withdraw, "cost", cost);
    }

    public void netCashWithDrawCoins(String type, int gold, float money) {
        askServer(7, "netCashWithDrawCoins", "type", type, "gold", gold, "money", money);
    }

    public void netCashWXLogin(String openid, String openToken, String xyxOpenId, String xyxOpid) {
        askServer(7, "netCashWXLogin", "openid", openid, "openToken", openToken, "xyxOpenId", xyxOpenId, "xyxOpid", xyxOpid);
    }

    public void notifyNotification(int notificationId, String message, long delayTime, int channelId, HashMap<String, String> properties) {
        final Context context = SdkContext.getContext();
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final String channel = String.valueOf(channelId);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channel);
        }
        final Notification notification = builder
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(getAppName())
                .setContentText(message)
                .setAutoCancel(true)
                .build();
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                manager.notify(notificationId, notification);
            }
        }, delayTime);
    }

    public void onPageEnd(String pageId) {
        AnalyticsManager.getInstance().onPageEnd(pageId);
    }

    public void onPageStart(String pageId) {
        AnalyticsManager.getInstance().onPageStart(pageId);
    }

    public void openActivityNotice() {
        Activity top = SdkManager.getManager().getTopActivity();
        top.startActivity(new Intent(top, PopupActivity.class));
    }

    public void openActivityPage() {
    }

    public void openActivityWeb(String url, String orientation) {
        ActivityNavigator.instance().openPage(SdkManager.getManager().getTopActivity(), null, null, url);
    }

    public void openAd(String pos) {
        AdManager.getInstance().openAd(pos);
    }

    public void openAd(String gameName, int type, int copy_num, int limit, int du) {
        openNativeAd(gameName);
    }

    public void openAppraise() {
        payManager().openAppraise();
    }

    public void openAuth() {
        app.ui.dialog.SdkManager.getInstance().openCertification(null);
    }

    public void openAutoPos(String pos) {
        AdManager.getInstance().openAd(pos);
    }

    public void openClientCenter(String title, String tel, boolean isCall) {
        Activity top = SdkManager.getManager().getTopActivity();
        if (isCall) {
            top.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
        } else {
            new AlertDialog.Builder(top).setTitle(title).setMessage(tel).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public void openDB() {
        Activity top = SdkManager.getManager().getTopActivity();
        top.startActivity(new Intent(top, UnlockActivity.class));
    }

    public int openDeepLink(String url) {
        return LauncherFactory.createLauncher().launch(activity, url, null) ? 1 : 0;
    }

    public void openDialogWeb(String url, String orientation) {
        ActivityNavigator.instance().openPage(SdkManager.getManager().getTopActivity(), null, null, url);
    }

    public void openExitGame() {
        app.ui.dialog.SdkManager.getInstance().setFallbackExitRunnable(new Runnable() {
            @Override
            public void run() {
                applicationExit();
            }
        });
        payManager().openExitGame();
    }

    public void openFeedback() {
        openFeedback("");
    }

    public void openFeedback(String title) {
        ActivityNavigator.instance().openPage(SdkManager.getManager().getTopActivity(), null, null, title);
    }

    public void openInnerUrl(String url) {
        ActivityNavigator.instance().openPage(activity, url, null, null);
    }

    public void openIntegralActivity() {
    }

    public void openMarket(String pkgName) {
        payManager().openMarket(pkgName);
    }

    public void openMarketPlus(String pkgName, String extra) {
        payManager().openMarket(pkgName);
    }

    public void openMiniProgram(String userName, String path) {
        SocialAgentManager.getInstance().launchMiniProgram(1, userName, path);
    }

    public void openMoreGame() {
        payManager().openMoreGame();
    }

    public void openNewIntegralActivity(String path) {
        ActivityNavigator.instance().openPage(SdkManager.getManager().getTopActivity(), null, null, path);
    }

    public void openNewIntegralActivityV3(String path) {
        ActivityNavigator.instance().openPage(SdkManager.getManager().getTopActivity(), null, null, path);
    }

    public boolean openNotificationSettings() {
        Context context = SdkContext.getContext();
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void openPrivacyPolicy() {
        RemoteConfig.getLoadedInstance().trackActivityStep(SdkManager.getManager().getTopActivity(), 0);
    }

    public void openQuestionH5(String url) {
        ActivityNavigator.instance().openPage(SdkManager.getManager().getTopActivity(), null, null, url);
    }

    public void openQuestionnaire(String url) {
        ActivityNavigator.instance().openPage(SdkManager.getManager().getTopActivity(), null, null, url);
    }

    public void openRank() {
    }

    public void openSurveyH5(String url) {
        ActivityNavigator.instance().openPage(SdkManager.getManager().getTopActivity(), null, null, url);
    }

    public void openUrl(String url) {
        LauncherFactory.createLauncher().launch(activity, url, null);
    }

    public void openUserAgreement() {
        RemoteConfig.getLoadedInstance().trackActivityEvent(SdkManager.getManager().getTopActivity(), 0);
    }

    public void openUserAgreementByWeb() {
        RemoteConfig.getLoadedInstance().trackActivityEvent(SdkManager.getManager().getTopActivity(), 0);
    }

    public void openUserAgreementNoCompany() {
        RemoteConfig.getLoadedInstance().trackActivityEvent(SdkManager.getManager().getTopActivity(), 0);
    }

    public void OpenWebGLGame(String url) {
        ActivityNavigator.instance().openPage(SdkManager.getManager().getTopActivity(), null, null, url);
    }

    public void openWxCustomer(String customerId, String extra, final ResultCallback callback) {
        SocialAgentManager.getInstance().openWxCustomer(customerId, extra, new RequestCallback() {
            @Override
            public void onResult(RequestData data) {
                callback.onResult(data != null, resultJson(data));
            }
        });
    }

    public void openYsAd(String gameName, int level, int offsetX, int offsetY) {
        openNativeAd(gameName);
    }

    public void openYsAdLimitSize(String adcode, int type, int manual, int viewNum, int expressX, int expressY) {
        openNativeAd(adcode);
    }

    /** The overlay ad views of the game's native positions. */
    public final NativeAdManager nativeAdManager = new NativeAdManager();

    /** Shows the native ad loaded for the game's position as an overlay view over the game. */
    private boolean openNativeAd(String pos) {
        return nativeAdManager.dispatchNativeAd(AdManager.getInstance().getRequest(pos), new AdHost(activity));
    }

    private AdViewProvider lastOrder;

    /** 订单结果以 EventData 11 交给游戏 */
    private final app.ui.dialog.SdkManager.PayCallback payResult = new app.ui.dialog.SdkManager.PayCallback() {
        @Override
        public void onPayResult(AdViewProvider order) {
            lastOrder = order;
            EventBus.getDefault().post(new EventData(11, String.valueOf(order.getStatus()), order.getPayType(),
                    order.getMessage(), order.getTradeId()));
        }

        @Override
        public void onLoaderReady(AbstractAdLoader loader) {
        }
    };

    private OrderPayManager payManager() {
        if (app.ui.dialog.SdkManager.getInstance().payCallback != payResult) {
            OrderPayManager.getInstance().setPayResultCallback(payResult);
        }
        return OrderPayManager.getInstance();
    }

    private static String feeText(ConfigReader feeInfo) {
        return feeInfo == null || feeInfo.getRawContent() == null ? "" : feeInfo.getRawContent();
    }

    public void orderPay(HashMap<String, String> payID) {
        payManager().orderPay(new HashMap<String, Object>(payID));
    }

    public void orderPay(String orderInfo) {
        payManager();
        ReportUtils.startPayWithJson(orderInfo);
    }

    public void orderPay(int payID) {
        payManager().orderPay(payID);
    }

    public void orderPay(int payId, HashMap<String, String> level) {
        payManager().orderPay(payId, level);
    }

    public void orderPay(int payID, String extraData) {
        payManager().orderPay(payID, extraData);
    }

    public void orderPay(int payId, int level) {
        payManager().orderPay(payId, String.valueOf(level));
    }

    public void orderPay(int payID, int payWay, String orderId) {
        ConfigReader.ConfigItem point = feePoint(payID);
        if (point != null) {
            payManager().orderPay(payID, point.getKind(), payWay, orderId);
        }
    }

    public void orderPay(int payID, int payWay, int payType, String orderId) {
        ConfigReader.ConfigItem point = feePoint(payID);
        if (point != null) {
            payManager().orderPay(payID, point.getKind(), payType, orderId);
        }
    }

    public void orderPay(int orderId, int price, String name, String des, int qua, String prorid, String accid, String token) {
        orderPay(orderId, price, name, des, qua, prorid, accid, token, "");
    }

    public void orderPay(int orduId, int price, String name, String des, int qua, String accountId, String wxorpid, String token, String dongdong) {
        payManager().orderPay(orduId, price, getDefaultPayType(), name, des, qua, accountId, wxorpid, token, dongdong);
    }

    public void orderPayWithType(int payId, int type, int level, String pos) {
        ConfigReader.ConfigItem point = feePoint(payId);
        if (point != null) {
            payManager().orderPay(payId, point.getKind(), type, String.valueOf(level), pos);
        }
    }

    /** 按 id 取默认计费点（同 OrderPayManager.orderPay(int, String)），没有则为 null */
    private ConfigReader.ConfigItem feePoint(int payId) {
        ConfigReader feeInfo = payManager().getDefaultFeeInfo();
        return feeInfo == null ? null : feeInfo.findItemById(payId);
    }

    public void profileSignIn(String accountId, String accountType) {
        AnalyticsManager.getInstance().profileSignIn(accountType, accountId);
    }

    public void profileSignOff() {
        AnalyticsManager.getInstance().profileSignOff();
    }

    public void pullLaunchAppList(String gameName) {
        askServerList(TEXT_ANSWER, "pullLaunchAppList", "gameName", gameName);
    }

    public void pvpAdReport(int type) {
        askServer(15, "pvpAdReport", "type", type);
    }

    public void pvpBindWX(String key, String accName, String token) {
        askServer(15, "pvpBindWX", "key", key, "accName", accName, "token", token);
    }

    public void pvpGameStart(String orderid) {
        askServer(15, "pvpGameStart", "orderid", orderid);
    }

    public void pvpLogin(String keyname, String wxopenId, String authtoken) {
        askServer(15, "pvpLogin", "keyname", keyname, "wxopenId", wxopenId, "authtoken", authtoken);
    }

    public void pvpReceiveAward(String postion) {
        askServer(15, "pvpReceiveAward", "postion", postion);
    }

    public void pvpTicketReport(int offer, int type) {
        askServer(15, "pvpTicketReport", "offer", offer, "type", type);
    }

    public void pvpWithDraw(String extra) {
        askServer(15, "pvpWithDraw", "extra", extra);
    }

    public void pvpWithDrawList(int level, int page) {
        askServerList(15, "pvpWithDrawList", "level", level, "page", page);
    }

    public boolean redeemEnable() {
        return GameServer.isOpen("redeem");
    }

    public void replenishmentPayOrder() {
        payManager();
        app.ui.dialog.SdkManager.getInstance().setOrderCallback(new app.ui.dialog.SdkManager.OrderCallback() {
            @Override
            public void onOrder(AdViewProvider order) {
                payResult.onPayResult(order);
            }
        });
    }

    public void reportAbTestAction(String payId) {
        askServer(NO_ANSWER, "reportAbTestAction", "payId", payId);
    }

    public void reportBalance(int balance, int level) {
        askServer(NO_ANSWER, "reportBalance", "balance", balance, "level", level);
    }

    public void reportIntegral(String value) {
        askServer(NO_ANSWER, "reportIntegral", "value", value);
    }

    public void reportPayResult(String orderId, int payType, int levelId, int price) {
        AdViewProvider order = new AdViewProvider();
        order.setOrderId(orderId);
        order.productName = String.valueOf(levelId);
        order.marketId = payType;
        order.amount = price;
        app.ui.dialog.SdkManager.getInstance().payOrder(order);
    }

    public void reportUserData(String extra) {
        askServer(23, "reportUserData", "extra", extra);
    }

    public void reportUserGameInfo(String openid, String nickname, int sex, String level, String city, String avatarUrl, int balance, int vip, String custom) {
        askServer(NO_ANSWER, "reportUserGameInfo", "openid", openid, "nickname", nickname, "sex", sex, "level", level, "city", city,
                "avatarUrl", avatarUrl, "balance", balance, "vip", vip, "custom", custom);
    }

    public void requestPermissions(String permission) {
        if (activity != null && Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{permission}, 1);
        }
    }

    public void requestXyxConfig(String gameName) {
        ConfigLoader.getInstance().fetchConfigWithRetry();
    }

    public void setAccountId(String accountId) {
        AnalyticsManager.getInstance().setAccountId(accountId);
    }

    public void setAuthForceClose(boolean close) {
        if (close) {
            Activity top = SdkManager.getManager().getTopActivity();
            WorkManager.getInstance(top).enqueueUniqueWork(ExitDialogWorker.class.getName(), ExistingWorkPolicy.KEEP,
                    new OneTimeWorkRequest.Builder(ExitDialogWorker.class).build());
        }
    }

    public void setConsumeOrderSwitch(boolean close) {
        this.consumeOrderSwitch = close;
    }

    public void setDomainType(int key) {
        domainType = key;
    }

    public void setExitCallBack(ExitCallback callback) {
        this.exitCallback = callback;
    }

    public void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    public void setGameName(String name) {
        askServer(NO_ANSWER, "setGameName", "name", name);
    }

    public void setGameSystemUrl(String accountId) {
        gameSystemUrl = accountId;
    }

    public void setHideAdFlag(int key) {
        this.hideAdFlag = key;
    }

    public void setLogFlag(boolean on) {
        SdkManager.getManager().setLoggingEnabled(on);
    }

    public void setNodeInfo(String ext) {
        nodeInfo = ext == null ? "" : ext;
    }

    public void setPayWxFirst() {
    }

    public void setPayZfbFirst() {
    }

    public void setSceneName(String extra) {
        askServer(NO_ANSWER, "setSceneName", "extra", extra);
    }

    public void setTjParameter(String extra) {
        AnalyticsManager.getInstance().trackCustomParameter(extra);
    }

    public void setTrackArtifact(String extra) {
        askServer(NO_ANSWER, "setTrackArtifact", "extra", extra);
    }

    public void share(HashMap<String, String> shareParams) {
        SocialAgentManager.getInstance().share(shareParams);
    }

    public void shockPhone() {
        shockPhoneTime(400L);
    }

    public void shockPhoneTime(long time) {
        Vibrator vibrator = (Vibrator) SdkContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(time);
        }
    }

    public void showMsgAD(String extra, String cfg) {
        openNativeAd(extra);
    }

    public void showPayFailDialog() {
        if (lastOrder != null && activity != null) {
            payManager().showPayFailDialog(activity, lastOrder);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(SdkContext.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void startLevel(String levelName) {
        AnalyticsManager.getInstance().startLevel(levelName);
    }

    public void sumbitRankData(String openid, int rankType, int score, int extra, int order) {
        askServer(NO_ANSWER, "sumbitRankData", "openid", openid, "rankType", rankType, "score", score, "extra", extra, "order", order);
    }

    public void TJChargeResult(String orderId) {
        askServer(NO_ANSWER, "TJChargeResult", "orderId", orderId);
    }

    public void TJCustomEvent(String id) {
        AnalyticsManager.getInstance().event(SdkManager.getManager().getContext(), id);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> valueStr) {
        AnalyticsManager.getInstance().event(SdkManager.getManager().getContext(), eventId, valueStr);
    }

    public void TJCustomEvent(String eventId, String valueStr) {
        AnalyticsManager.getInstance().event(SdkManager.getManager().getContext(), eventId, valueStr);
    }

    public void TJEventValue(String id, HashMap<String, String> hashmap, int du) {
        AnalyticsManager.getInstance().eventValue(SdkManager.getManager().getContext(), id, hashmap, du);
    }

    public void TJPay(double cash, double source, int payType) {
        AnalyticsManager.getInstance().pay(cash, source, payType);
    }

    public void TJPayAndBuy(double cash, String itemId, int amount, double price, int payType) {
        AnalyticsManager.getInstance().pay(cash, itemId, amount, price, payType);
    }

    public void updateADCfg() {
        ConfigLoader.getInstance().fetchConfigWithRetry();
    }

    public void updateOrderState(String queryId) {
        payManager().checkOrderId(queryId);
    }

    public void updateOrderStateV3(String queryId) {
        payManager().checkOrderId(queryId);
    }

    public void use(String id, int count, double price) {
        AnalyticsManager.getInstance().use(id, count, price);
    }

    public void useCDKey(String value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("value", value);
        GameServer.requestList("useCDKey", params, new GameServer.Answer() {
            @Override
            public void onAnswer(int status, String awards) {
                EventBus.getDefault().post(new EventData(14, String.valueOf(status), value, awards));
            }
        });
    }

    public String wordFilter(String evalue) {
        String text = evalue == null ? "" : evalue;
        for (String word : filterWords) {
            if (!word.isEmpty()) {
                char[] mask = new char[word.length()];
                Arrays.fill(mask, '*');
                text = text.replace(word, new String(mask));
            }
        }
        return text;
    }

    public void wordFilterUpdate() {
        GameServer.requestList("wordFilterUpdate", new HashMap<String, Object>(), new GameServer.Answer() {
            @Override
            public void onAnswer(int status, String data) {
                List<String> words = new ArrayList<>();
                try {
                    JSONArray list = new JSONArray(data);
                    for (int i = 0; i < list.length(); i++) {
                        words.add(list.getString(i));
                    }
                } catch (JSONException e) {
                    return;
                }
                filterWords = words;
            }
        });
    }

    public void xyxAdClickExposure(boolean isclick, String adpos) {
        if (isclick) {
            nativeAdManager.eventCallBack(AdManager.getInstance().getRequest(adpos).getId(), 1, null);
        }
    }

    private void askServer(int code, String path, Object... keysAndValues) {
        askServer(false, code, path, keysAndValues);
    }

    private void askServerList(int code, String path, Object... keysAndValues) {
        askServer(true, code, path, keysAndValues);
    }

    /** 请求游戏服务器，其应答以游戏订阅的 EventData 交给游戏 */
    private void askServer(boolean list, final int code, final String path, Object[] keysAndValues) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        GameServer.Answer answer = code == NO_ANSWER ? null : new GameServer.Answer() {
            @Override
            public void onAnswer(int status, String data) {
                onServerAnswer(code, path, status, data);
            }
        };
        if (list) {
            GameServer.requestList(path, params, answer);
        } else {
            GameServer.request(path, params, answer);
        }
    }

    private void onServerAnswer(int code, String path, int status, String data) {
        EventBus bus = EventBus.getDefault();
        switch (code) {
            case TEXT_ANSWER:
                bus.post(data);
                break;
            case 2:
                bus.post(new EventData(2, status == GameServer.ANSWERED, data));
                break;
            case 4:
                bus.post(new EventData(4, path, status));
                break;
            case 5:
                bus.post(new EventData(5, status, 0, data));
                break;
            case 6:
                bus.post(new EventData(6, data, ""));
                break;
            case 13:
                questionResState = status;
                bus.post(new EventData(13, String.valueOf(status), data));
                break;
            case 16:
                surveyResState = status;
                bus.post(new EventData(16, String.valueOf(status), data));
                break;
            case 17:
                updateInfo = data;
                if (!hideUpdate) {
                    bus.post(new EventData(17, data));
                }
                break;
            case 23:
                bus.post(new EventData(23, path, status, data));
                break;
            case 24:
                bus.post(new EventData(24, data));
                break;
            default:
                // 7 提现, 8 邀请, 12 红包群, 15 PvP
                bus.post(new EventData(code, status, data, path));
        }
    }

    private static String resultJson(RequestData data) {
        HashMap<String, String> result = new HashMap<>();
        if (data != null) {
            data.fillMap(result);
        }
        return new JSONObject(result).toString();
    }
}
