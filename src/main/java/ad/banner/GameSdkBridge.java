package ad.banner;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.lifecycle.LifecycleObserver;

import com.tortevan.analytics.AnalyticsManager;
import com.wv.social.SocialAgentManager;
import com.dravotra.ads.AbstractAdLoader;
import com.report.ReportUtils;
import app.download.task.DownloadTaskManager;
import app.launch.intent.LauncherFactory;

import org.greenrobot.eventbus.EventBus;

import ad.bridge.core.AdHost;
import ad.core.AdManager;
import ad.template.feed.ReportManager;
import app.bridge.RequestCallback;
import app.bridge.RequestData;
import app.module.Module;
import app.module.ModuleManager;
import app.sdk.init.SdkConfig;
import app.sdk.init.SdkLifecycle;
import app.sdk.init.SdkManager;
import app.router.ActivityNavigator;
import app.util.HandlerUtils;
import app.util.NetIpCityUtils;
import app.ui.dialog.AdViewProvider;
import app.ui.dialog.ConfigReader;
import app.ui.dialog.OrderPayManager;
import nativead.render.NativeAdManager;

import java.util.HashMap;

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
        return 0;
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
    }

    public boolean CDKeyIsSupport() {
        return false;
    }

    public void certification(String name, String id) {
    }

    public void checkOrderId(String orderId) {
        payManager().checkOrderId(orderId);
    }

    public void closeAccount() {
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
    }

    public void failLevel(String level, String grade) {
        AnalyticsManager.getInstance().failLevel(level, grade);
    }

    public void finishLevel(String level, String grade) {
        AnalyticsManager.getInstance().finishLevel(level, grade);
    }

    public void gameHolidays() {
    }

    public void gameSystemBind(String gameAccount, String gamePwd, String newAccount, String newPwd, String newGameName, int bindType) {
    }

    public void gameSystemLogin(int requestType, String gameName, String oaid, String accId, String accPwd, int accType, int phoneProvider, int device, int net, HashMap<String, String> ext, String savePath, String contact, String wxName) {
    }

    public void gameSystemLogin(int requestType, String gameName, String oaid, String accId, String accPwd, int accType, int phoneProvider, int device, int net, String ext, String savePath, String contact, String wxName) {
    }

    public void gameSystemReport(int requestType, String accountName, int reportType, int reportScene, int reportContent, HashMap<String, String> ext, String savePath, String contact) {
    }

    public void gameSystemReport(int requestType, String accountName, int reportType, int reportScene, int reportContent, String ext, String savePath, String contact) {
    }

    public String getAdPositionParam(String pos, String key) {
        return "";
    }

    public String getAndroidId() {
        return "";
    }

    public String getAppid() {
        return "";
    }

    public String getAppKey() {
        return "";
    }

    public String getAppName() {
        return "";
    }

    public String getAssetsFileData(String filename) {
        return "";
    }

    public boolean getAuditSwitch() {
        return false;
    }

    public String getAutoNodeInfo() {
        return "";
    }

    public int getBannerHeight(String pos) {
        // banners keep a 360:54 aspect ratio to their width
        return ReportManager.getInstance().sender.adWidth * 54 / 360;
    }

    public void getBlackConfig(String gameName) {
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
    }

    public String getChannel() {
        return "";
    }

    public int getChargeStatus() {
        return 0;
    }

    public void getChatList() {
    }

    public String getCity() {
        return NetIpCityUtils.getInstance().getCity();
    }

    public String getConfigValue(String key) {
        return "";
    }

    public String getConfigVigameValue(String key) {
        return "";
    }

    public boolean getConsumeOrderSwitch() {
        return false;
    }

    public int getCurBatteryLev() {
        return 0;
    }

    public String getCustomSwitch(String key) {
        return "";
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
    }

    public String getDnid() {
        return "";
    }

    public long getElapsedRealtime() {
        return 0L;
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
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public String getImei() {
        return "";
    }

    public String getImsi() {
        return "";
    }

    public void getIntegralData() {
    }

    public void getInviteDevoteList(int inviteType, int invitePage) {
    }

    public void getInviteDrawList(int inviteType, int invitePage) {
    }

    public void getInviteInfo() {
    }

    public String getIp() {
        return NetIpCityUtils.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return 0;
    }

    public String getLaunchOption() {
        return new JSONObject(deeplinkParams).toString();
    }

    public void getLostOrderData() {
    }

    public void getLostOrderDataV3() {
    }

    public String getLsn() {
        return "";
    }

    public void getMailConfig(String gameName) {
    }

    public int getMarketType() {
        return payManager().getMarketType();
    }

    public int getMusicVolume() {
        return 0;
    }

    public String getNativeData(String extra) {
        return "";
    }

    public int getNetState() {
        return 0;
    }

    public String getOaid() {
        return "";
    }

    public String getOpenGLVersion() {
        return "";
    }

    public void getOrderData(String queryId) {
    }

    public void getOrderDataV3(String queryId) {
    }

    public String getPkgName() {
        return "";
    }

    public String getPrjid() {
        return "";
    }

    public void getProdouctData() {
    }

    public void getProdouctDataV3() {
    }

    public int getQuestionResState() {
        return 0;
    }

    public void getQuestionWinConfig() {
    }

    public String getRedPacketSwitch() {
        return "";
    }

    public void getReportUserData() {
    }

    public String getSignature() {
        return "";
    }

    public int getSurveyResState() {
        return 0;
    }

    public void getSurveyVerForNet() {
    }

    public void getSurveyWinConfig() {
    }

    public String getTasksActvitys() {
        return "";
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
        return "";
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
    }

    public String getUuid() {
        return "";
    }

    public void getVerForNet() {
    }

    public String getVerName() {
        return "";
    }

    public int getVideoLimitOpenNum() {
        return 0;
    }

    public void getWeChatInfo(int phoneType) {
        SocialAgentManager.getInstance().updateUserInfo(1, phoneType);
    }

    public String getWifiSSID() {
        return "";
    }

    public String getXyxConfigString() {
        return "";
    }

    public boolean grantedPermission(String permission) {
        return activity != null && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void hideUpdateWin() {
    }

    public boolean identityCardVerification(String cardNum) {
        return false;
    }

    public void initGameConfig(int index) {
    }

    public void inviteADReport(int type) {
    }

    public void inviteBindWX(String inviteCode, String inviteName, String wxCode, String ext) {
    }

    public void inviteGetRankInfo() {
    }

    public void inviteLogin() {
    }

    public void invitePassReport(int type) {
    }

    public void inviteShare() {
    }

    public void inviteVisit() {
    }

    public void inviteWithDraw(int level, float money) {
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
    }

    public void netCashBindAL(String type) {
    }

    public void netCashBindWX(String type, String code, String openid, String token) {
    }

    public void netCashCustomWithDraw(String type, float amount) {
    }

    public void netCashEnterWallet() {
    }

    public void netCashGetCoins() {
    }

    public void netCashGetNewWithDraw(String gameId, String openid, float amount) {
    }

    public void netCashGetPiggly() {
    }

    public void netCashGetPigglyInfo() {
    }

    public void netCashGetRecordRequire(String type) {
    }

    public void netCashGetRequireWithDraw(String openid, String gameName, float mark) {
    }

    public void netCashGetRequireWithDraw(String openid, String type, int num) {
    }

    public void netCashGetUserInfo(String type, String openid) {
    }

    public void netCashGetWithDrawConfig() {
    }

    public void netCashLimitWithdraw(String total, int withdraw, float cost) {
    }

    public void netCashLogin() {
    }

    public void netCashQuickAward(int level, String type, int num) {
    }

    public void netCashWithdraw(String gameName, int withdraw, float cost) {
    }

    public void netCashWithDrawCoins(String type, int gold, float money) {
    }

    public void netCashWXLogin(String openid, String openToken, String xyxOpenId, String xyxOpid) {
    }

    public void notifyNotification(int notificationId, String message, long delayTime, int channelId, HashMap<String, String> properties) {
    }

    public void onPageEnd(String pageId) {
        AnalyticsManager.getInstance().onPageEnd(pageId);
    }

    public void onPageStart(String pageId) {
        AnalyticsManager.getInstance().onPageStart(pageId);
    }

    public void openActivityNotice() {
    }

    public void openActivityPage() {
    }

    public void openActivityWeb(String url, String orientation) {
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
    }

    public void openAutoPos(String pos) {
        AdManager.getInstance().openAd(pos);
    }

    public void openClientCenter(String title, String tel, boolean isCall) {
    }

    public void openDB() {
    }

    public int openDeepLink(String url) {
        return LauncherFactory.createLauncher().launch(activity, url, null) ? 1 : 0;
    }

    public void openDialogWeb(String url, String orientation) {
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
    }

    public void openFeedback(String title) {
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
    }

    public void openNewIntegralActivityV3(String path) {
    }

    public boolean openNotificationSettings() {
        return false;
    }

    public void openPrivacyPolicy() {
    }

    public void openQuestionH5(String url) {
    }

    public void openQuestionnaire(String url) {
    }

    public void openRank() {
    }

    public void openSurveyH5(String url) {
    }

    public void openUrl(String url) {
        LauncherFactory.createLauncher().launch(activity, url, null);
    }

    public void openUserAgreement() {
    }

    public void openUserAgreementByWeb() {
    }

    public void openUserAgreementNoCompany() {
    }

    public void OpenWebGLGame(String url) {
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
        payManager().orderPay(payId, level);
    }

    public void orderPay(int payID, int payWay, String orderId) {
        payManager().orderPay(payID, payWay, orderId);
    }

    public void orderPay(int payID, int payWay, int payType, String orderId) {
        payManager().orderPay(payID, payWay, payType, orderId);
    }

    public void orderPay(int orderId, int price, String name, String des, int qua, String prorid, String accid, String token) {
        orderPay(orderId, price, name, des, qua, prorid, accid, token, "");
    }

    public void orderPay(int orduId, int price, String name, String des, int qua, String accountId, String wxorpid, String token, String dongdong) {
        payManager().orderPay(orduId, price, getDefaultPayType(), name, des, qua, accountId, wxorpid, token, dongdong);
    }

    public void orderPayWithType(int payId, int type, int level, String pos) {
        payManager().orderPay(payId, level, type, pos);
    }

    public void profileSignIn(String accountId, String accountType) {
        AnalyticsManager.getInstance().profileSignIn(accountType, accountId);
    }

    public void profileSignOff() {
        AnalyticsManager.getInstance().profileSignOff();
    }

    public void pullLaunchAppList(String gameName) {
    }

    public void pvpAdReport(int type) {
    }

    public void pvpBindWX(String key, String accName, String token) {
    }

    public void pvpGameStart(String orderid) {
    }

    public void pvpLogin(String keyname, String wxopenId, String authtoken) {
    }

    public void pvpReceiveAward(String postion) {
    }

    public void pvpTicketReport(int offer, int type) {
    }

    public void pvpWithDraw(String extra) {
    }

    public void pvpWithDrawList(int level, int page) {
    }

    public boolean redeemEnable() {
        return false;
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
    }

    public void reportBalance(int balance, int level) {
    }

    public void reportIntegral(String value) {
    }

    public void reportPayResult(String orderId, int payType, int levelId, int price) {
        AdViewProvider order = new AdViewProvider();
        order.setOrderId(orderId);
        order.payType = levelId;
        order.marketId = payType;
        order.amount = price;
        app.ui.dialog.SdkManager.getInstance().payOrder(order);
    }

    public void reportUserData(String extra) {
    }

    public void reportUserGameInfo(String openid, String nickname, int sex, String level, String city, String avatarUrl, int balance, int vip, String custom) {
    }

    public void requestPermissions(String permission) {
        if (activity != null && Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{permission}, 1);
        }
    }

    public void requestXyxConfig(String gameName) {
    }

    public void setAccountId(String accountId) {
        AnalyticsManager.getInstance().setAccountId(accountId);
    }

    public void setAuthForceClose(boolean close) {
    }

    public void setConsumeOrderSwitch(boolean close) {
    }

    public void setDomainType(int key) {
    }

    public void setExitCallBack(ExitCallback callback) {
        this.exitCallback = callback;
    }

    public void setForceUpdate(boolean force) {
    }

    public void setGameName(String name) {
    }

    public void setGameSystemUrl(String accountId) {
    }

    public void setHideAdFlag(int key) {
        this.hideAdFlag = key;
    }

    public void setLogFlag(boolean on) {
    }

    public void setNodeInfo(String ext) {
    }

    public void setPayWxFirst() {
    }

    public void setPayZfbFirst() {
    }

    public void setSceneName(String extra) {
    }

    public void setTjParameter(String extra) {
        AnalyticsManager.getInstance().trackCustomParameter(extra);
    }

    public void setTrackArtifact(String extra) {
    }

    public void share(HashMap<String, String> shareParams) {
        SocialAgentManager.getInstance().share(shareParams);
    }

    public void shockPhone() {
    }

    public void shockPhoneTime(long time) {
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
    }

    public void startLevel(String levelName) {
        AnalyticsManager.getInstance().startLevel(levelName);
    }

    public void sumbitRankData(String openid, int rankType, int score, int extra, int order) {
    }

    public void TJChargeResult(String orderId) {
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
    }

    public String wordFilter(String evalue) {
        return "";
    }

    public void wordFilterUpdate() {
    }

    public void xyxAdClickExposure(boolean isclick, String adpos) {
        if (isclick) {
            nativeAdManager.eventCallBack(AdManager.getInstance().getRequest(adpos).getId(), 1, null);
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
