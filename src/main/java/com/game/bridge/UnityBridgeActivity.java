/*
 * Connects a Unity game to a native SDK singleton. Unity calls the public methods here by name,
 * and most of them forward straight to GameSdkBridge.getInstance(), some after a hop through
 * MainThreadUtils.runOnMainThread. Results come back the other way: SDK callbacks post EventData,
 * AdSlotConfig or String objects on the default EventBus, the MAIN-thread subscribers receive
 * them, and the ...CallUnity methods format them into strings sent with
 * UnityPlayer.UnitySendMessage. Android lifecycle callbacks are mirrored into an
 * ActivityLifecycleHandler, whose Lifecycle the SDK bridge observes once onCreate has run init().
 * Successful pay results are held in three in-memory lists that Unity reads back and clears by id.
 */
package com.game.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import ad.banner.ActivityLifecycleHandler;
import ad.banner.AdSlotConfig;
import ad.banner.EventData;
import ad.banner.GameSdkBridge;
import sdk.ad.banner.debug.YxDebugManager;
import app.config.access.ConfigProvider;
import app.config.xml.SettingsHolder;
import app.toast.DensityUtils;
import app.util.AdConfigParser;
import app.util.LogUtils;
import app.core.util.MainThreadUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends UnityPlayerActivity, so the inherited mUnityPlayer is reachable from the exit callback
 * set in onCreate. LifecycleOwner is met by handing out gameLifecycle's Lifecycle rather than one
 * held here.
 */
public class UnityBridgeActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {
    /**
     * Set only in init(), so it stays null until onCreate has run. onKeyDown, onKeyUp, onPause,
     * onResume and isExistModule read this field directly; the other bridge calls go through
     * GameSdkBridge.getInstance() each time.
     */
    public GameSdkBridge gameManager;
    /**
     * Built in the constructor with this activity, so it exists before onCreate and before init()
     * asks it for the Lifecycle; each overridden lifecycle callback below forwards to it.
     */
    public ActivityLifecycleHandler gameLifecycle;
    /**
     * Log tag produced by HexDecryptUtils in the constructor and used only for logging.
     */
    private String TAG;
    /**
     * Pay ids appended by PayResultCallUnity on its first result-code branch. GetPayList copies
     * them out and ClearPayList removes one entry per call. The three lists are filled together
     * but cleared separately, so their lengths can differ once Unity starts clearing them.
     */
    public ArrayList<Integer> payList;
    /**
     * Each entry is a trade id joined to its pay id by a fixed string; ClearTradeIdList matches
     * entries by substring, not by equality.
     */
    public ArrayList<String> tradeList;
    /**
     * Each entry joins trade id, pay id and the result message; ClearTradeInfoList also matches by
     * substring.
     */
    public ArrayList<String> tradeInfoList;

    /**
     * Time in milliseconds of the first tap in the current counting window of the strip added by
     * test(); 0 means no window is open, so the next tap always starts a new one.
     */
    private long clickStartTime;
    /**
     * Taps counted since clickStartTime; reset to 0 once the fifth tap fires the debug tool.
     */
    private int clickTime;

    /**
     * The lists start empty and are held only in memory, so recorded pay results last only as long
     * as this activity object.
     */
    public UnityBridgeActivity() {
        this.gameLifecycle = new ActivityLifecycleHandler(this);
        this.TAG = HexDecryptUtils.decrypt(new byte[]{}, 168);
        this.payList = new ArrayList<Integer>();
        this.tradeList = new ArrayList<String>();
        this.tradeInfoList = new ArrayList<String>();
    }

    /**
     * Builds the JSON report of a permission result for Unity: an array with one object per
     * permission, plus the request code and the state from 0 to 3 that onRequestPermissionsResult
     * chose.
     */
    private void requestPermissionsCallUnity(final int requestCode, final String[] permissions, final int[] grantResults, final int state) {
        try {
            final JSONObject object = new JSONObject();
            final JSONArray permissionObj = new JSONArray();
            // grantResults is read with the same index, so it must be at least as long as
            // permissions; a shorter array throws inside the try and the catch below drops the
            // whole report.
            for (int i = 0; i < permissions.length; ++i) {
                // The permission name and its grant code are concatenated with fixed strings and
                // the result is parsed as a JSON object; if the joined text is not valid JSON the
                // constructor throws and nothing reaches Unity.
                final String str = Base64DecryptUtils.decrypt(new byte[]{}, 131) + permissions[i] + Base64DecryptUtils.decrypt(new byte[]{}, 107) + grantResults[i] + HexDecryptUtils.decrypt(new byte[]{}, 122);
                final JSONObject object2 = new JSONObject(str);
                permissionObj.put((Object)object2);
            }
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 147), requestCode);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), state);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), (Object)permissionObj);
            LogUtils.logInfo(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 87) + object.toString());
            // The same JSON text that was just logged is delivered to Unity as the message body.
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 51), object.toString());
        }
        catch (Exception ex) {
            // Failures are only printed; Unity gets no message for this request.
            ex.printStackTrace();
        }
    }

    /**
     * Sends the position string through unchanged; adevent calls this with the slot's ad id when a
     * slot event has priority 0.
     */
    public void AdClickedCall(final String adpos) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 221), adpos);
    }

    /**
     * Sends two messages in turn: a summary built by String.format from eight slot values in a
     * fixed order, with isOpenAd second, then the slot's own toString().
     */
    public void AdResultCall(final boolean isOpenAd, final AdSlotConfig adSlotConfig) {
        final String ret = String.format(HexDecryptUtils.decrypt(new byte[]{}, 91), adSlotConfig.getAdId(), isOpenAd, adSlotConfig.getIndex(), adSlotConfig.getUrl(), adSlotConfig.getAppKey(), adSlotConfig.getPackageName(), adSlotConfig.getTitle(), adSlotConfig.getEnabledFlag());
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 204), ret);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 246), adSlotConfig.toString());
    }

    public boolean CDKeyIsSupport() {
        return GameSdkBridge.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first entry equal to payID and stops, so a pay id recorded twice needs two
     * calls. The Integer taken from the list is unboxed for ==, so the comparison is numeric.
     */
    public void ClearPayList(final int payID) {
        for (int i = 0; i < this.payList.size(); ++i) {
            if (this.payList.get(i) == payID) {
                // remove with an int argument removes by position, which is why the loop index is
                // passed; passing payID would treat the pay id as an index.
                this.payList.remove(i);
                break;
            }
        }
    }

    /**
     * Uses contains, so the first entry that has transactionID anywhere inside it is removed. An
     * empty string matches the first entry, and null makes contains throw NullPointerException.
     */
    public void ClearTradeIdList(final String transactionID) {
        for (int i = 0; i < this.tradeList.size(); ++i) {
            if (this.tradeList.get(i).contains(transactionID)) {
                this.tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Same first-substring-match rule as ClearTradeIdList, applied to tradeInfoList only; the
     * matching entries in the other two lists stay.
     */
    public void ClearTradeInfoList(final String ext) {
        for (int i = 0; i < this.tradeInfoList.size(); ++i) {
            if (this.tradeInfoList.get(i).contains(ext)) {
                this.tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Copies tradeList into a new array, logging each entry at error level; an empty list gives a
     * zero-length array, not null.
     */
    public String[] GetLostTradeIdList() {
        final String[] tradeArray = new String[this.tradeList.size()];
        for (int i = 0; i < this.tradeList.size(); ++i) {
            Log.e(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 8) + this.tradeList.get(i));
            tradeArray[i] = this.tradeList.get(i);
        }
        return tradeArray;
    }

    /**
     * Same copy as GetLostTradeIdList for tradeInfoList, without logging.
     */
    public String[] GetLostTradeInfoList() {
        final String[] tradeInfoArray = new String[this.tradeInfoList.size()];
        for (int i = 0; i < this.tradeInfoList.size(); ++i) {
            tradeInfoArray[i] = this.tradeInfoList.get(i);
        }
        return tradeInfoArray;
    }

    /**
     * Unboxes each stored pay id into an int array sized to the list; after payments 3 and 7
     * succeed it returns {3, 7} until ClearPayList removes them.
     */
    public int[] GetPayList() {
        final int[] payListArray = new int[this.payList.size()];
        for (int i = 0; i < this.payList.size(); ++i) {
            payListArray[i] = this.payList.get(i);
        }
        return payListArray;
    }
    /**
     * Runs on the caller's thread, like the other direct pass-throughs that are not wrapped in a
     * Runnable.
     */
    public void OpenWebGLGame(final String url) {
        GameSdkBridge.getInstance().OpenWebGLGame(url);
    }

    /**
     * Turns one pay result into one Unity message of the form result, separator, tradeId.
     * resultCode is compared with three fixed codes in turn, and only the first also records the
     * payment in the three lists for the lost-order getters. An unmatched code keeps the default
     * result string, so Unity still gets a message. A null resultCode throws NullPointerException
     * at the first equals.
     */
    public void PayResultCallUnity(final String resultCode, final int payID, final String msg, final String tradeId) {
        String result = Base64DecryptUtils.decrypt(new byte[]{}, 10);
        if (resultCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 160))) {
            this.payList.add(payID);
            // For tradeId T1 and payID 5 the entry is T1, a fixed string, then 5, so a later
            // ClearTradeIdList with T1 finds it by substring.
            this.tradeList.add(tradeId + Base64DecryptUtils.decrypt(new byte[]{}, 153) + payID);
            this.tradeInfoList.add(tradeId + Base64DecryptUtils.decrypt(new byte[]{}, 2) + payID + Base64DecryptUtils.decrypt(new byte[]{}, 10) + msg);
            Log.e(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 39) + tradeId + Base64DecryptUtils.decrypt(new byte[]{}, 88) + payID + Base64DecryptUtils.decrypt(new byte[]{}, 72) + msg);
            // On this branch the body starts with payID, a separator and msg; the next two
            // branches keep that layout with different separators.
            result = payID + Base64DecryptUtils.decrypt(new byte[]{}, 193) + msg;
        }
        else if (resultCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 137))) {
            result = payID + HexDecryptUtils.decrypt(new byte[]{}, 67) + msg;
        }
        else if (resultCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 65))) {
            result = payID + Base64DecryptUtils.decrypt(new byte[]{}, 53) + msg;
        }
        // tradeId is appended on every path, including the unmatched default.
        final String message = result + HexDecryptUtils.decrypt(new byte[]{}, 72) + tradeId;
        Log.e(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 64) + message);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 116), message);
    }

    /**
     * Forwards quantity and code unchanged; the four-argument overload further down adds a
     * currency type and a status.
     */
    public void TJBonus(final double quantity, final int iapCode) {
        GameSdkBridge.getInstance().bonus(quantity, iapCode);
    }

    public void TJBuy(final String id, final int count, final double price) {
        GameSdkBridge.getInstance().buy(id, count, price);
    }

    public void TJChargeResult(final String orderId) {
        GameSdkBridge.getInstance().TJChargeResult(orderId);
    }

    public void TJCustomEvent(final String id) {
        GameSdkBridge.getInstance().TJCustomEvent(id);
    }

    /**
     * The caller's map is passed on as-is; the overload taking a JSON string further down builds
     * such a map and can route to TJCustomEvent instead.
     */
    public void TJEventValue(final String id, final HashMap<String, String> hashmap, final int du) {
        GameSdkBridge.getInstance().TJEventValue(id, hashmap, du);
    }
    public void TJPay(final double cash, final double source, final int payType) {
        GameSdkBridge.getInstance().TJPay(cash, source, payType);
    }
    public void TJPayAndBuy(final double cash, final String itemId, final int amount, final double price, final int payType) {
        GameSdkBridge.getInstance().TJPayAndBuy(cash, itemId, amount, price, payType);
    }
    /**
     * Fetches the bridge's default pay type and places it between orderId and levelId in the
     * reportPayResult call.
     */
    public void TJPayCharge(final String orderId,int levelId, int price){
        GameSdkBridge.getInstance().reportPayResult(orderId, GameSdkBridge.getInstance().getDefaultPayType(),levelId, price);
    }

    public void TJProfileSignIn(final String accountId, final String accountType) {
        GameSdkBridge.getInstance().profileSignIn(accountId, accountType);
    }

    public void TJProfileSignOff() {
        GameSdkBridge.getInstance().profileSignOff();
    }

    public void TJUse(final String id, final int count, final double price) {
        GameSdkBridge.getInstance().use(id, count, price);
    }

    /**
     * EventBus delivers posted AdSlotConfig objects here on the main thread once onCreate has
     * registered this activity. Priority picks the path; priorities other than 0 and 3 are only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(final AdSlotConfig adSlotConfig) {
        if (adSlotConfig != null) {
            final String unitId = adSlotConfig.getAdId();
            final String type = adSlotConfig.getType();
            final int isOpenAd = adSlotConfig.getMode();
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 233), HexDecryptUtils.decrypt(new byte[]{}, 21) + adSlotConfig.getPriority() + Base64DecryptUtils.decrypt(new byte[]{}, 163) + unitId);
            // Priority 0 is reported as a click, with the slot's ad id as the position string.
            if (adSlotConfig.getPriority() == 0) {
                this.AdClickedCall(unitId);
            }
            else if (adSlotConfig.getPriority() == 3 && !type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 247))) {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 100) + isOpenAd);
                // Mode 0 maps to isOpenAd true and any other mode to false; mode 2, for example,
                // calls AdResultCall(false, adSlotConfig).
                if (isOpenAd == 0) {
                    this.AdResultCall(true, adSlotConfig);
                }
                else {
                    this.AdResultCall(false, adSlotConfig);
                }
            }
        }
    }

    /**
     * Unlike the direct pass-throughs, the exit request is wrapped in a Runnable for
     * MainThreadUtils.runOnMainThread and nothing is returned to the caller.
     */
    public void applicationExit() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().applicationExit();
            }
        });
    }
    /**
     * Parses an auth result and reports auth state, the raw text and ban state to Unity. The
     * defaults are auth state 1 and ban state 0, and each parsed value replaces its default only
     * if parsing gets that far. With non-empty input exactly one message is sent on each path,
     * including JSON failures and rethrown errors.
     */
    public void authCertifyCallUnity(final String res) {
        LogUtils.logTrace(this.TAG, res);
        if (!TextUtils.isEmpty(res)) {
            int authstate = 1;
            int banstate = 0;
            try {
                final JSONObject tmpobj = new JSONObject(res);
                if (tmpobj.has(Base64DecryptUtils.decrypt(new byte[]{}, 169))) {
                    authstate = tmpobj.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 147));
                    // The ban state is read only when the auth state parsed as 0 and a data field
                    // is present; that field is decoded by AdConfigParser.parse and parsed as a
                    // second JSON object.
                    if (authstate == 0 && tmpobj.has(HexDecryptUtils.decrypt(new byte[]{}, 128))) {
                        final String decode = AdConfigParser.parse(tmpobj.getString(HexDecryptUtils.decrypt(new byte[]{}, 210)));
                        // If the decoded text is not JSON, the JSONException below fires after
                        // authstate was already set; input whose auth state is 0 but whose data is
                        // bad therefore reports 0 with ban state 0.
                        final JSONObject dataObj = new JSONObject(decode);
                        if (dataObj.has(HexDecryptUtils.decrypt(new byte[]{}, 163))) {
                            banstate = dataObj.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 38));
                        }
                    }
                }
            }
            catch (JSONException ex) {
                // The fallback message is sent after logging. If the logging call itself throws,
                // the inner catch sends the same kind of message and rethrows, so Unity still gets
                // a reply.
                try {
                    LogUtils.logTrace(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 33));
                }
                catch (Throwable t) {
                    UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 92), authstate + HexDecryptUtils.decrypt(new byte[]{}, 14) + res + HexDecryptUtils.decrypt(new byte[]{}, 148) + banstate);
                    throw t;
                }
                UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 184), HexDecryptUtils.decrypt(new byte[]{}, 47), authstate + HexDecryptUtils.decrypt(new byte[]{}, 155) + res + Base64DecryptUtils.decrypt(new byte[]{}, 138) + banstate);
                // Returning here keeps the normal-path message below from being sent a second
                // time.
                return;
            }
            catch (Throwable t) {
                // Unity is still told the result before the failure is passed on
                UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 92), authstate + HexDecryptUtils.decrypt(new byte[]{}, 14) + res + HexDecryptUtils.decrypt(new byte[]{}, 148) + banstate);
                throw t;
            }
            // Normal path, reached only when parsing finished without an exception.
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 55), authstate + HexDecryptUtils.decrypt(new byte[]{}, 177) + res + HexDecryptUtils.decrypt(new byte[]{}, 46) + banstate);
        }
        else {
            // Null or empty input skips parsing and sends res between two fixed strings, with no
            // state numbers.
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 20) + res + Base64DecryptUtils.decrypt(new byte[]{}, 78));
        }
    }
    public int authState() {
        return GameSdkBridge.getInstance().authState();
    }
    /**
     * Forwards the cash-out request with its five arguments in the same order, on the caller's
     * thread.
     */
    public void cashMoney(final int payways, final String accountName, final String contact, final float amount, final int contactType) {
        GameSdkBridge.getInstance().cashMoney(payways,accountName,contact,amount,contactType);
    }

    public void certification(final String name, final String id) {
        GameSdkBridge.getInstance().certification(name, id);
    }

    /**
     * Order id is passed unchanged; consumePayOrder below returns the bridge's string instead of
     * returning nothing.
     */
    public void checkOrderId(final String orderId) {
        GameSdkBridge.getInstance().checkOrderId(orderId);
    }

    public void closeAccount() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().closeAccount();
            }
        });
    }
    /**
     * The bridge call is captured in an anonymous Runnable, so the parameter must be final or
     * effectively final.
     */
    public void closeAd(final String pos) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().closeAd(pos);
            }
        });
    }

    /**
     * closeAutoPos and closeMSGAD call the bridge directly on the caller's thread, unlike closeAd
     * above.
     */
    public void closeAutoPos(final String pos) {
        GameSdkBridge.getInstance().closeAutoPos(pos);
    }

    public void closeMSGAD(final String pos) { GameSdkBridge.getInstance().closeMSGAD(pos);}

    public String consumePayOrder(final String orderId) {
        return GameSdkBridge.getInstance().consumePayOrder(orderId);
    }

    /**
     * Logs, then sends cmd and extra joined by a fixed separator; the log line and the message use
     * different separators.
     */
    public void coolSplashCallUnity(String cmd, String extra) {
        LogUtils.logTrace(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 157) + cmd + Base64DecryptUtils.decrypt(new byte[]{}, 119) + extra);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 252), cmd + HexDecryptUtils.decrypt(new byte[]{}, 253) + extra);
    }

    public void downloadApp(final String link) {
        GameSdkBridge.getInstance().downloadApp(link);
    }

    /**
     * Main-thread EventBus subscriber that dispatches EventData by code to the matching
     * ...CallUnity method. getArgs() elements are cast by position, so a poster must supply the
     * types each case expects or a ClassCastException is thrown; too few elements throw
     * ArrayIndexOutOfBoundsException. Codes with no case, such as 10, 19 or any above 27, are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final EventData eventData) {
        if (eventData != null) {
            Object[] objects = eventData.getArgs();
            switch (eventData.getCode()) {
                case 0: {
                    // Code 0 is posted by login() with a single Boolean; the SDK message from that
                    // callback is not carried.
                    loginResultCallUnity((Boolean) objects[0]);
                    break;
                }
                // Codes 1 and 2 come from getUserInfo and loginAndGetUserInfo and share one
                // handler, so the Unity message is the same for both.
                case 1:
                case 2: {
                    getUserInfoResultCallUnity((Boolean) objects[0], (String) objects[1]);
                    break;
                }
                case 3: {
                    requestPushInfoCallUnity((Boolean) objects[0]);
                    break;
                }
                case 4: {
                    // Unboxing an Integer element throws NullPointerException if the poster passed
                    // null.
                    requestGameParamCallUnity((String) objects[0], (Integer) objects[1]);
                    break;
                }
                case 5: {
                    requestCashInfoCallUnity((Integer) objects[0], (Integer) objects[1], (String)objects[2]);
                    break;
                }
                case 6: {
                    requestIntegralDataCallUnity((String) objects[0], (String) objects[1]);
                    break;
                }
                case 7: {
                    requestNetCashInfoCallUnity((Integer) objects[0], (String) objects[1], (String) objects[2]);
                    break;
                }
                case 8: {
                    requestInviteInfoCallUnity((Integer) objects[0], (String) objects[1], (String) objects[2]);
                    break;
                }
                case 9: {
                    requestGetSceneNameCallUnity();
                    break;
                }
                case 11: {
                    // Code 11 drives the pay bookkeeping in PayResultCallUnity, including the
                    // three lost-order lists.
                    PayResultCallUnity((String) objects[0], (Integer) objects[1], (String) objects[2], (String) objects[3]);
                    break;
                }
                case 12: {
                    requestHbGroupInfoCallUnity((Integer) objects[0], (String) objects[1], (String) objects[2]);
                    break;
                }
                case 13: {
                    requestQuestionCallUnity((String)objects[0], (String)objects[1]);
                    break;
                }
                case 14: {
                    requestCDKeyCallUnity((String)objects[0], (String)objects[1], (String)objects[2]);
                    break;
                }
                case 15: {
                    requestPvpInfoCallUnity((Integer) objects[0], (String) objects[1], (String) objects[2]);
                    break;
                }
                case 16: {
                    requestSurveyCallUnity((String)objects[0], (String)objects[1]);
                    break;
                }
                case 17: {
                    requestApkUpdateCallUnity((String)objects[0]);
                    break;
                }
                case 18: {
                    requestGetNodeInfoCallUnity();
                    break;
                }
                case 20: {
                    onAdStart((Boolean) objects[0], (String) objects[1]);
                    break;
                }
                case 21: {
                    msgAdResultCall((String) objects[0]);
                    break;
                }
                case 22: {
                    // Code 22 is posted by the openWxCustomer callback with the parsed name first
                    // and the message second.
                    openWxCustomerResultCallUnity((String) objects[0], (String) objects[1]);
                    break;
                }
                case 23: {
                    reportUserDataCallUnity((String) objects[0], (Integer) objects[1], (String) objects[2]);
                    break;
                }
                case 24: {
                    // Code 24 carries the raw auth text; authCertifyCallUnity does its own
                    // parsing.
                    authCertifyCallUnity((String) objects[0]);
                    break;
                }
                case 25: {
                    coolSplashCallUnity((String) objects[0], (String) objects[1]);
                    break;
                }
                case 26: {
                    unshippedCallUnity((String) objects[0], (String) objects[1]);
                    break;
                }
                case 27: {
                    questionnaireUnity((Boolean) objects[0]);
                    break;
                }
            }
        }
    }

    public void exposure(String adid, String adpos) {
        GameSdkBridge.getInstance().exposure(adid, adpos);
    }

    /**
     * Level start, finish and fail reports all defer the bridge call through
     * MainThreadUtils.runOnMainThread with the level and grade captured unchanged.
     */
    public void failLevel(final String level, final String grade) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().failLevel(level, grade);
            }
        });
    }

    public void finishLevel(final String level, final String grade) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().finishLevel(level, grade);
            }
        });
    }

    /**
     * Calls the bridge directly with no arguments; any result reaches Unity only through whatever
     * the bridge posts back.
     */
    public void gameHolidays() { GameSdkBridge.getInstance().gameHolidays();}

    public void gameSystemBind(final String gameAccount, final String gamePwd, final String newAccount, final String newPwd, final String newGameName, final int  bindType) {
        GameSdkBridge.getInstance().gameSystemBind(gameAccount, gamePwd, newAccount, newPwd, newGameName, bindType);
    }

    /**
     * Uses request code 1001, as the register and later login overloads do; here gameName fills
     * the second bridge argument and oaid the third.
     */
    public void gameSystemLogin(String gameName,final String oaid, final String accId, final String accPwd, final int accType, final int phoneProvider, final int device, int net,final HashMap<String, String> ext, final String savePath,final String contact, final String wxName) {
        GameSdkBridge.getInstance().gameSystemLogin(1001, gameName, oaid, accId, accPwd,accType,phoneProvider,device,net,ext,savePath,contact,wxName);
    }

    /**
     * Query goes through the same bridge gameSystemLogin entry point with code 1002; account and
     * token take the id and password slots.
     */
    public void gameSystemQuery(final String gameName, String oaid, String account, final String token, final int accType, final int phoneProvider, final int device, final int net, final HashMap<String, String> ext, final String savePath, final String contact, final String wxName) {
        GameSdkBridge.getInstance().gameSystemLogin(1002, gameName, oaid, account, token,accType,phoneProvider,device,net,ext,savePath,contact,wxName);
    }

    /**
     * Passes an empty string as the second bridge argument and moves gameName, uuid and token one
     * slot right compared with gameSystemLogin above, the same layout the later login overloads
     * use.
     */
    public void gameSystemRegister(final String gameName, final String uuid, final String token, final int accType, final int phoneProvider, final int device, int net,final HashMap<String, String> ext, final String savePath,final String contact, final String wxName) {
        GameSdkBridge.getInstance().gameSystemLogin(1001, "", gameName, uuid, token,accType,phoneProvider,device,net,ext,savePath,contact,wxName);
    }

    /**
     * Reports use code 2001 on gameSystemReport; the overload near the end takes ext as a String
     * instead of a map.
     */
    public void gameSystemReport(final String accountName,final int reportType, final int reportScene, final int reportContent, final HashMap<String, String> ext, final String savePath, final String contact) {
        GameSdkBridge.getInstance().gameSystemReport(2001, accountName, reportType,reportScene, reportContent, ext,savePath,contact);
    }

    public String getAdPositionParam(final String pos, final String key) {
        return GameSdkBridge.getInstance().getAdPositionParam(pos, key);
    }

    public String getAndroidId() {
        return GameSdkBridge.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return GameSdkBridge.getInstance().getAppKey();
    }

    public String getAppName() {
        return GameSdkBridge.getInstance().getAppName();
    }

    public String getAppid() {
        return GameSdkBridge.getInstance().getAppid();
    }

    /**
     * Returns whatever the bridge reads for filename; openZfbDp relies on this call to load its
     * deep link.
     */
    public String getAssetsFileData(String filename) {
        return GameSdkBridge.getInstance().getAssetsFileData(filename);
    }

    public boolean getAuditSwitch() {
        return GameSdkBridge.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo() {
        return GameSdkBridge.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String pos) { return GameSdkBridge.getInstance().getBannerHeight(pos);}

    /**
     * Config fetches like this one return nothing directly; the bridge is handed only the game
     * name.
     */
    public void getBlackConfig(final String gameName) {
        GameSdkBridge.getInstance().getBlackConfig(gameName);
    }

    public int getButtonType(final int gameId) {
        return GameSdkBridge.getInstance().getButtonType(gameId);
    }

    public String getBuyChannel() {
        return GameSdkBridge.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return GameSdkBridge.getInstance().getBuyUserId();
    }

    public void getCashConfig() {
        GameSdkBridge.getInstance().getCashConfig();
    }

    public String getChannel() {
        return GameSdkBridge.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return GameSdkBridge.getInstance().getChargeStatus();
    }

    public void getChatList() {
        GameSdkBridge.getInstance().getChatList();
    }

    public String getCity() {
        return GameSdkBridge.getInstance().getCity();
    }

    public String getConfigValue(final String key) {
        return GameSdkBridge.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(final String key) {
        return GameSdkBridge.getInstance().getConfigVigameValue(key);
    }

    public boolean getConsumeOrderSwitch() {
        return GameSdkBridge.getInstance().getConsumeOrderSwitch();
    }

    public int getCurBatteryLev() {
        return GameSdkBridge.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(final String key) {
        return GameSdkBridge.getInstance().getCustomSwitch(key);
    }

    public String getDefaultFeeInfo() {
        return GameSdkBridge.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(final int nSize) {
        return GameSdkBridge.getInstance().getDefaultFeeItem(nSize);
    }

    /**
     * Also called internally by TJPayCharge to fill the pay type.
     */
    public int getDefaultPayType() {
        return GameSdkBridge.getInstance().getDefaultPayType();
    }

    /**
     * Passes the time type string through unchanged on the caller's thread.
     */
    public void getDhmInfo(String timeType) {
        GameSdkBridge.getInstance().getDhmInfo(timeType);
    }

    public String getDnid() {
        return GameSdkBridge.getInstance().getDnid();
    }

    public long getElapsedRealtime() {
        return GameSdkBridge.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(final int type) {
        return GameSdkBridge.getInstance().getFeeInfoByType(type);
    }

    public String getFeeItemByTypeAndId(final int type, final int itemId) {
        return GameSdkBridge.getInstance().getFeeItemByTypeAndId(type, itemId);
    }

    public int getGiftCtrlFlagUse(final int giftCtrlFlag) {
        return GameSdkBridge.getInstance().getGiftCtrlFlagUse(giftCtrlFlag);
    }

    /**
     * Status and extra are passed in the same order; replies, if any, arrive as EventData code 12
     * handled by requestHbGroupInfoCallUnity.
     */
    public void getHbGroupMsg(final int status, final String extra) {
        GameSdkBridge.getInstance().getHbGroupMsg(status, extra);
    }

    public int getHideAdFlag() {
        return GameSdkBridge.getInstance().getHideAdFlag();
    }

    public String getImei() {
        return GameSdkBridge.getInstance().getImei();
    }

    public String getImsi() {
        return GameSdkBridge.getInstance().getImsi();
    }

    public void getIntegralData() {
        GameSdkBridge.getInstance().getIntegralData();
    }

    /**
     * Invite lists take a type and a page number and pass both on unchanged.
     */
    public void getInviteDevoteList(final int inviteType, final int invitePage) {
        GameSdkBridge.getInstance().getInviteDevoteList(inviteType, invitePage);
    }

    public void getInviteDrawList(final int inviteType, final int invitePage) {
        GameSdkBridge.getInstance().getInviteDrawList(inviteType, invitePage);
    }

    public void getInviteInfo() {
        GameSdkBridge.getInstance().getInviteInfo();
    }

    public String getIp() {
        return GameSdkBridge.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return GameSdkBridge.getInstance().getIsHarmonyOs();
    }

    /**
     * onKeyDown and onKeyUp consult the same flag through the gameManager field.
     */
    public boolean getKeyEnable() {
        return GameSdkBridge.getInstance().getKeyEnable();
    }

    public String getLaunchOption() {
        return GameSdkBridge.getInstance().getLaunchOption();
    }

    /**
     * The Lifecycle belongs to gameLifecycle, and init() registers the bridge as one of its
     * observers.
     */
    @Override
    public Lifecycle getLifecycle() {
        return this.gameLifecycle.getLifecycle();
    }

    /**
     * The V3 variant below is a separate bridge call; neither touches the in-memory pay lists kept
     * here.
     */
    public void getLostOrderData() {
        GameSdkBridge.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        GameSdkBridge.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return GameSdkBridge.getInstance().getLsn();
    }

    public void getMailConfig(final String gameName) {
        GameSdkBridge.getInstance().getMailConfig(gameName);
    }

    public int getMarketType() {
        return GameSdkBridge.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return GameSdkBridge.getInstance().getMusicVolume();
    }

    public String getNativeData(final String extra) {
        return GameSdkBridge.getInstance().getNativeData(extra);
    }

    public int getNetState() {
        return GameSdkBridge.getInstance().getNetState();
    }

    public String getOaid() {
        return GameSdkBridge.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return GameSdkBridge.getInstance().getOpenGLVersion();
    }

    /**
     * Query id is passed unchanged; getOrderDataV3 takes the same argument for the V3 path.
     */
    public void getOrderData(final String queryId) {
        GameSdkBridge.getInstance().getOrderData(queryId);
    }

    public void getOrderDataV3(final String queryId) {
        GameSdkBridge.getInstance().getOrderDataV3(queryId);
    }

    public String getPkgName() {
        return GameSdkBridge.getInstance().getPkgName();
    }

    public String getPrjid() {
        return GameSdkBridge.getInstance().getPrjid();
    }

    /**
     * Product data requests return nothing here; results depend on the bridge.
     */
    public void getProdouctData() {
        GameSdkBridge.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        GameSdkBridge.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() { return GameSdkBridge.getInstance().getQuestionResState();}

    public void getQuestionWinConfig() { GameSdkBridge.getInstance().getQuestionWinConfig(); }

    public String getRedPacketSwitch() {
        return GameSdkBridge.getInstance().getRedPacketSwitch();
    }

    public void getReportUserData() {
        GameSdkBridge.getInstance().getReportUserData();
    }

    public String getSignature() {
        return GameSdkBridge.getInstance().getSignature();
    }

    public int getSurveyResState() { return GameSdkBridge.getInstance().getSurveyResState();}

    public void getSurveyVerForNet() { GameSdkBridge.getInstance().getSurveyVerForNet(); }

    public void getSurveyWinConfig() { GameSdkBridge.getInstance().getSurveyWinConfig(); }

    public String getTasksActvitys() {
        return GameSdkBridge.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        return GameSdkBridge.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        GameSdkBridge.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return GameSdkBridge.getInstance().getUpdateInfo();
    }

    /**
     * The callback may fire on any thread; posting EventData code 1 lets the main-thread
     * subscriber forward the result to Unity.
     */
    public void getUserInfo(final int extra) {
        GameSdkBridge.getInstance().getUserInfo(extra, new GameSdkBridge.ResultCallback() {
            @Override
            public void onResult(final boolean code, final String msg) {
                EventBus.getDefault().post((Object)new EventData(1, code, msg));
            }
        });
    }

    /**
     * Appends one of two fixed suffixes to msg depending on code, then logs and sends; Unity gets
     * a message whether or not the request succeeded.
     */
    public void getUserInfoResultCallUnity(final boolean code, final String msg) {
        String data;
        if (code) {
            data = msg + Base64DecryptUtils.decrypt(new byte[]{}, 1);
        }
        else {
            data = msg + Base64DecryptUtils.decrypt(new byte[]{}, 20);
        }
        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 80) + data);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 3), data);
    }

    public void getUserSysInfo(final String extra) {
        GameSdkBridge.getInstance().getUserSysInfo(extra);
    }

    public String getUuid() {
        return GameSdkBridge.getInstance().getUuid();
    }

    /**
     * Runs directly on the caller's thread; the survey variant getSurveyVerForNet is a separate
     * bridge call.
     */
    public void getVerForNet() {
        GameSdkBridge.getInstance().getVerForNet();
    }

    public String getVerName() {
        return GameSdkBridge.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return GameSdkBridge.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(final int phoneType) {
        GameSdkBridge.getInstance().getWeChatInfo(phoneType);
    }

    public String getWifiSSID() {
        return GameSdkBridge.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return GameSdkBridge.getInstance().getXyxConfigString();
    }

    public boolean grantedPermission(final String permission) {
        return GameSdkBridge.getInstance().grantedPermission(permission);
    }

    public void hideUpdateWin() {
        GameSdkBridge.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(final String cardNum) {
        return GameSdkBridge.getInstance().identityCardVerification(cardNum);
    }

    /**
     * Must run before gameLifecycle.onCreate and before any key event, since onKeyDown and
     * isExistModule read gameManager. The debug manager is set up first, then the bridge gets this
     * activity as context and is added as an observer of getLifecycle().
     */
    public void init() {
        YxDebugManager.getInstance().init(this);
        this.gameManager = GameSdkBridge.getInstance();
        this.gameManager.initContext(this);
        this.getLifecycle().addObserver(this.gameManager);
    }

    public void initGameConfig(final int index) {
        GameSdkBridge.getInstance().initGameConfig(index);
    }

    /**
     * Invite and pass reports take a single int type and forward it unchanged.
     */
    public void inviteADReport(final int type) {
        GameSdkBridge.getInstance().inviteADReport(type);
    }

    public void inviteBindWX(final String inviteCode, final String inviteName, final String wxCode, final String ext) {
        GameSdkBridge.getInstance().inviteBindWX(inviteCode, inviteName, wxCode, ext);
    }

    public void inviteGetRankInfo() {
        GameSdkBridge.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        GameSdkBridge.getInstance().inviteLogin();
    }

    public void invitePassReport(final int type) {
        GameSdkBridge.getInstance().invitePassReport(type);
    }

    public void inviteShare() {
        GameSdkBridge.getInstance().inviteShare();
    }

    public void inviteVisit() { GameSdkBridge.getInstance().inviteVisit();}

    /**
     * Level and amount go straight to the bridge; no main-thread hop is used here.
     */
    public void inviteWithDraw(final int level, final float money) {
        GameSdkBridge.getInstance().inviteWithDraw(level, money);
    }

    public boolean isAdBeOpenInLevel(final String adid, final int leveIndex) {
        return GameSdkBridge.getInstance().isAdBeOpenInLevel(adid, leveIndex);
    }

    public boolean isAdReady(final String adpos) {
        return GameSdkBridge.getInstance().isAdReady(adpos);
    }

    public boolean isAdTypeExist(final String type) {
        return GameSdkBridge.getInstance().isAdTypeExist(type);
    }

    public boolean isBillingPointExist(final String pos) {
        return GameSdkBridge.getInstance().isBillingPointExist(pos);
    }

    /**
     * Reads the gameManager field, so calling it before onCreate has run init() throws
     * NullPointerException.
     */
    public boolean isExistModule(String type) {
        return this.gameManager.isExistModule(type);
    }

    public boolean isMoreGameBtn() {
        return GameSdkBridge.getInstance().isMoreGameBtn();
    }

    public boolean isPayReady() {
        return GameSdkBridge.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return GameSdkBridge.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(final int nAgent) {
        return GameSdkBridge.getInstance().isSupportSocialAgent(nAgent);
    }

    /**
     * Event type and data are forwarded as given, on the caller's thread.
     */
    public void kafkaReport(final int eType, final String eData) {
        GameSdkBridge.getInstance().kafkaReport(eType, eData);
    }

    /**
     * Only the success flag is posted, as EventData code 0; the SDK's msg is dropped.
     */
    public void login(final int type) {
        GameSdkBridge.getInstance().login(type, new GameSdkBridge.ResultCallback() {
            @Override
            public void onResult(final boolean code, final String msg) {
                EventBus.getDefault().post((Object)new EventData(0, code));
            }
        });
    }

    /**
     * Posts code 2, which event() handles exactly like code 1 from getUserInfo.
     */
    public void loginAndGetUserInfo(int type) {
        GameSdkBridge.getInstance().loginAndGetUserInfo(type, new GameSdkBridge.ResultCallback() {
            @Override
            public void onResult(final boolean code, final String msg) {
                EventBus.getDefault().post((Object)new EventData(2, code, msg));
            }
        });
    }

    /**
     * The body is one of two fixed strings chosen by code.
     */
    public void loginResultCallUnity(final boolean code) {
        String data;
        if (code) {
            data = HexDecryptUtils.decrypt(new byte[]{}, 70);
        }
        else {
            data = Base64DecryptUtils.decrypt(new byte[]{}, 110);
        }
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 105), data);
    }

    /**
     * Logs at error level and forwards pos unchanged as the message body.
     */
    public void msgAdResultCall(String pos) {
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 246) + pos);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 118), pos);
    }

    public String nativeGetConfigString() {
        return GameSdkBridge.getInstance().nativeGetConfigString();
    }

    /**
     * Cash calls from here to netCashWXLogin mostly pass their arguments straight through; the two
     * withdraw wrappers below add a fixed first argument.
     */
    public void netCashAwardCoins(int leveId) {
        GameSdkBridge.getInstance().netCashAwardCoins(leveId);
    }

    public void netCashBindAL(String type) { GameSdkBridge.getInstance().netCashBindAL(type);}

    public void netCashBindWX(String type, String code, String openid, String token) { GameSdkBridge.getInstance().netCashBindWX(type, code, openid, token);}

    public void netCashCustomWithDraw(String type, float amount) {
        GameSdkBridge.getInstance().netCashCustomWithDraw(type, amount);
    }

    public void netCashEnterWallet() {
        GameSdkBridge.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
        GameSdkBridge.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String gameId, String openid, float amount) { GameSdkBridge.getInstance().netCashGetNewWithDraw(gameId, openid, amount);}

    public void netCashGetPiggly() { GameSdkBridge.getInstance().netCashGetPiggly();}

    public void netCashGetPigglyInfo() {
        GameSdkBridge.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String type) { GameSdkBridge.getInstance().netCashGetRecordRequire(type);}

    public void netCashGetRequireWithDraw(String openid, String type, int num) {
        GameSdkBridge.getInstance().netCashGetRequireWithDraw(openid, type, num);
    }

    public void netCashGetUserInfo(String type, String openid) { GameSdkBridge.getInstance().netCashGetUserInfo(type, openid);}

    public void netCashGetWithDrawConfig() { GameSdkBridge.getInstance().netCashGetWithDrawConfig();}

    /**
     * Passes a fixed string from HexDecryptUtils as the first bridge argument; the three-argument
     * overload near the end passes the caller's value instead.
     */
    public void netCashLimitWithdraw(int amount, float cost) { GameSdkBridge.getInstance().netCashLimitWithdraw(HexDecryptUtils.decrypt(new byte[]{}, 108), amount, cost);}

    public void netCashLogin() {
        GameSdkBridge.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int level, String type, int num) { GameSdkBridge.getInstance().netCashQuickAward(level, type, num);}

    /**
     * All four id and token strings go through in the same order.
     */
    public void netCashWXLogin(String openid, String openToken,String xyxOpenId,String xyxOpid) {
        GameSdkBridge.getInstance().netCashWXLogin(openid, openToken,xyxOpenId,xyxOpid);
    }

    public void netCashWithDrawCoins(String type, int gold, float money) {
        GameSdkBridge.getInstance().netCashWithDrawCoins(type, gold, money);
    }

    /**
     * Like netCashLimitWithdraw above, a fixed string fills the first argument; the overload near
     * the end lets the caller supply it.
     */
    public void netCashWithdraw(int amount, float cost) { GameSdkBridge.getInstance().netCashWithdraw(Base64DecryptUtils.decrypt(new byte[]{}, 59), amount, cost);}

    /**
     * Notification scheduling is handed to the main thread with all five arguments captured
     * unchanged.
     */
    public void notifyNotification(final int notificationId, final String message, final long delayTime, final int channelId, final HashMap<String, String> properties) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().notifyNotification(notificationId, message, delayTime, channelId, properties);
            }
        });
    }

    /**
     * super runs first, then gameLifecycle sees the same request code, result code and data.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * The body is the boolean's text, true or false, then a fixed separator, then adid.
     */
    public void onAdStart(boolean status, String adid) {
        final String msg = status + Base64DecryptUtils.decrypt(new byte[]{}, 252) + adid;
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 208) + msg);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 24), msg);
    }

    /**
     * super.onBackPressed is not called, so the default back handling does not run;
     * gameLifecycle.release() is the only effect.
     */
    @Override
    public void onBackPressed() {
        this.gameLifecycle.release();
    }

    /**
     * Order matters here. Orientation from SettingsHolder is applied before super.onCreate and any
     * failure is ignored; the tap counters are cleared; the activity registers on EventBus before
     * init() so events posted during init reach the subscribers; gameLifecycle.onCreate runs after
     * init, when the bridge is already observing the lifecycle.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        try {
            this.setRequestedOrientation(SettingsHolder.getInstance().getOrientation());
        }
        catch (Exception ex) {}
        this.clickStartTime = 0L;
        this.clickTime = 0;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        this.init();
        this.gameLifecycle.onCreate(savedInstanceState, this);
        try {
            // Update settings are optional: any exception from SettingsHolder here is swallowed so
            // startup continues.
            if (SettingsHolder.getInstance().shouldHideUpdate()) {
                this.hideUpdateWin();
            }
            final boolean force = SettingsHolder.getInstance().isForceUpdate();
            // setForceUpdate is called only with true; a false setting leaves the bridge's flag as
            // it was.
            if (force) {
                GameSdkBridge.getInstance().setForceUpdate(force);
            }
        }
        catch (Exception ex2) {}
        // When the SDK signals exit, the callback logs and destroys the inherited mUnityPlayer.
        GameSdkBridge.getInstance().setExitCallBack(new GameSdkBridge.ExitCallback() {
            @Override
            public void onExit() {
                LogUtils.logInfo(UnityBridgeActivity.this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 177));
                UnityBridgeActivity.this.mUnityPlayer.destroy();
            }
        });
    }

    /**
     * Unregisters from EventBus after super.onDestroy, so no later event reaches the destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.gameLifecycle.onDestroy();
    }

    /**
     * While the bridge's key flag is off, key presses are not passed to UnityPlayerActivity and
     * false reports them as unhandled.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        if (!this.gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Same gate as onKeyDown, applied to key releases.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent keyEvent) {
        if (!this.gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed to gameLifecycle together with this activity, after super has
        // handled it.
        this.gameLifecycle.onNewIntent(this, intent);
    }

    /**
     * Page start and end reports are deferred to the main thread with the page id captured.
     */
    public void onPageEnd(final String pageId) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().onPageEnd(pageId);
            }
        });
    }

    public void onPageStart(final String pageId) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().onPageStart(pageId);
            }
        });
    }

    /**
     * Keys are disabled as soon as the activity pauses, with 0 as the second argument; onResume
     * restores them.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.gameManager.setKeyEnable(false, 0L);
        this.gameLifecycle.onPause(this);
    }

    /**
     * Request code 1 gets a detailed state; any other code is reported with state 3 and returns
     * early without calling super.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode != 1) {
            this.requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        // On API levels below 23 a code-1 result sends nothing to Unity and only reaches super.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= 23) {
            boolean result = false;
            for (int i = 0; i < permissions.length; ++i) {
                // -1 is PackageManager.PERMISSION_DENIED, so result becomes true as soon as any
                // permission was denied.
                if (grantResults[i] == -1) {
                    result = true;
                }
            }
            // States: 0 when all were granted, 1 when some were denied and the first permission
            // needs no rationale, 2 when it does. Only permissions[0] is checked, so with grants
            // {0, -1} the answer for the first permission decides between 1 and 2. An empty
            // permissions array counts as all granted.
            if (!result) {
                this.requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            }
            else if (!this.shouldShowRequestPermissionRationale(permissions[0])) {
                this.requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
            }
            else {
                this.requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Restores the key flag from isKey() with 600 as the second argument, replays a focus gain so
     * gameLifecycle.handleHideAd(true) runs, then adds the tap strip through test().
     */
    @Override
    public void onResume() {
        super.onResume();
        this.gameManager.setKeyEnable(this.gameManager.isKey(), 600L);
        this.gameLifecycle.onResume(this);
        this.onWindowFocusChanged(true);
        this.test();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.gameLifecycle.onStop();
    }

    /**
     * Each focus change, including the one replayed by onResume, is passed to
     * gameLifecycle.handleHideAd.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.gameLifecycle.handleHideAd(hasFocus);
        LogUtils.logInfo(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 40));
    }

    /**
     * Activity notice and page openers below take no arguments and only defer the bridge call to
     * the main thread.
     */
    public void openActivityNotice() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openActivityPage();
            }
        });
    }

    /**
     * url and orientation are captured in the Runnable and forwarded unchanged.
     */
    public void openActivityWeb(final String url, final String orientation) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openActivityWeb(url, orientation);
            }
        });
    }

    /**
     * Opening an ad is deferred to the main thread; openAutoPos below calls the bridge directly
     * instead.
     */
    public void openAd(final String pos) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openAd(pos);
            }
        });
    }

    public void openAppraise() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openAppraise();
            }
        });
    }

    public void openAuth() {
        GameSdkBridge.getInstance().openAuth();
    }

    public void openAutoPos(final String pos) {
        GameSdkBridge.getInstance().openAutoPos(pos);
    }

    /**
     * Title, phone and call flag go through directly on the caller's thread.
     */
    public void openClientCenter(final String title, String tel, final boolean isCall) {
        GameSdkBridge.getInstance().openClientCenter(title, tel, isCall);
    }

    public void openDB() {
        GameSdkBridge.getInstance().openDB();
    }

    /**
     * Returns the bridge's int result synchronously; openZfbDp reuses this same bridge call.
     */
    public int openDeepLink(final String url) {
        return GameSdkBridge.getInstance().openDeepLink(url);
    }

    public void openDialogWeb(final String url, final String orientation) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openDialogWeb(url, orientation);
            }
        });
    }

    public void openExitGame() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openFeedback();
            }
        });
    }

    public void openInnerUrl(final String url) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openInnerUrl(url);
            }
        });
    }

    /**
     * The integral page openers call the bridge directly, unlike openMarket and openUrl, which hop
     * to the main thread.
     */
    public void openIntegralActivity() { GameSdkBridge.getInstance().openIntegralActivity();}

    public void openMarket(final String pkgName) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openMarket(pkgName);
            }
        });
    }

    /**
     * Package name and extra are captured and forwarded together on the main thread.
     */
    public void openMarketPlus(final String pkgName, final String extra) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openMarketPlus(pkgName, extra);
            }
        });
    }

    public void openMiniProgram(final String userName, final String path) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openMiniProgram(userName, path);
            }
        });
    }

    public void openMoreGame() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(String path) { GameSdkBridge.getInstance().openNewIntegralActivity(path);}

    public void openNewIntegralActivityV3(String path) { GameSdkBridge.getInstance().openNewIntegralActivityV3(path);}

    /**
     * Returns the bridge's boolean result directly.
     */
    public boolean openNotificationSettings() {
        return GameSdkBridge.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openPrivacyPolicy();
            }
        });
    }

    /**
     * Question and survey pages open with the given url on the caller's thread.
     */
    public void openQuestionH5(String url) {
        GameSdkBridge.getInstance().openQuestionH5(url);
    }

    public void openQuestionnaire(String url) {
        GameSdkBridge.getInstance().openQuestionnaire(url);
    }

    public void openRank() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openRank();
            }
        });
    }

    public void openSurveyH5(String url) {
        GameSdkBridge.getInstance().openSurveyH5(url);
    }

    public void openUrl(final String url) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openUrl(url);
            }
        });
    }

    public void openUserAgreement() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    /**
     * The callback ignores code and reads two fields from result. If parsing fails before the
     * first field, both stay empty; if it fails on the second, only msg stays empty. Code 22 is
     * posted in every case.
     */
    public void openWxCustomer(final String customerId, final String extra) {
        GameSdkBridge.getInstance().openWxCustomer(customerId, extra, new GameSdkBridge.ResultCallback() {
            @Override
            public void onResult(final boolean code, final String result) {
                String msg = "";
                String name = "";
                try {
                    final JSONObject obj = new JSONObject(result);
                    name = obj.getString(Base64DecryptUtils.decrypt(new byte[]{}, 165));
                    msg = obj.getString(Base64DecryptUtils.decrypt(new byte[]{}, 235));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post((Object)new EventData(22, name, msg));
            }
        });
    }

    /**
     * Joins code and msg with a fixed separator; code here is the name field parsed in
     * openWxCustomer, not a status number.
     */
    public void openWxCustomerResultCallUnity(final String code, final String msg) {
        final StringBuilder result = new StringBuilder();
        result.append(code);
        result.append(Base64DecryptUtils.decrypt(new byte[]{}, 34));
        result.append(msg);
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 118) + result.toString());
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 89), result.toString());
    }

    public void openYsAd(String gameName, int level, int pos, int offsetX, int offsetY) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openYsAd(gameName,level,offsetX,offsetY);
            }
        });
    }

    /**
     * Reads an asset whose name comes from Base64DecryptUtils, passes its contents to openDeepLink
     * and returns that int, all on the caller's thread.
     */
    public int openZfbDp() {
        final String dp = this.getAssetsFileData(Base64DecryptUtils.decrypt(new byte[]{}, 7));
        return GameSdkBridge.getInstance().openDeepLink(dp);
    }

    /**
     * The single-id orderPay is deferred to the main thread; the other orderPay overloads near the
     * end work the same way.
     */
    public void orderPay(final int payID) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(payID);
            }
        });
    }

    /**
     * level and pos are captured without final, which compiles because they are effectively final.
     */
    public void orderPayWithType(final int payId, final int type, int level, String pos) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPayWithType(payId, type,level,pos);
            }
        });
    }

    /**
     * Pass-throughs from here to pvpWithDrawList forward their arguments in order on the caller's
     * thread.
     */
    public void pullLaunchAppList(String gameName) { GameSdkBridge.getInstance().pullLaunchAppList(gameName);}

    public void pvpAdReport(int type) {
        GameSdkBridge.getInstance().pvpAdReport(type);
    }

    public void pvpBindWX(String key, String accName,String token) { GameSdkBridge.getInstance().pvpBindWX(key, accName,token);}

    public void pvpGameStart(String orderid) {
        GameSdkBridge.getInstance().pvpGameStart(orderid);
    }

    public void pvpLogin(final String keyname, final String wxopenId, String authtoken) { GameSdkBridge.getInstance().pvpLogin(keyname, wxopenId, authtoken);}

    public void pvpReceiveAward(String postion) {
        GameSdkBridge.getInstance().pvpReceiveAward(postion);
    }

    public void pvpTicketReport(int offer, int type) {
        GameSdkBridge.getInstance().pvpTicketReport(offer, type);
    }

    public void pvpWithDraw(String extra) {
        GameSdkBridge.getInstance().pvpWithDraw(extra);
    }

    public void pvpWithDrawList(int level, int page) {
        GameSdkBridge.getInstance().pvpWithDrawList(level, page);
    }

    /**
     * Concatenating with an empty string sends the text true or false.
     */
    public void questionnaireUnity(boolean success) {
        LogUtils.logTrace(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 185) + success);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 59), "" + success);
    }

    public boolean redeemEnable() {
        return GameSdkBridge.getInstance().redeemEnable();
    }

    /**
     * Takes no arguments; results come back, if at all, through the bridge.
     */
    public void replenishmentPayOrder() {
        GameSdkBridge.getInstance().replenishmentPayOrder();
    }

    /**
     * The pay id string is forwarded as given, with no parsing here.
     */
    public void reportAbTestAction(String payId) { GameSdkBridge.getInstance().reportAbTestAction(payId);}

    public void reportBalance(int balance, int level) {
        GameSdkBridge.getInstance().reportBalance(balance, level);
    }

    public void reportIntegral(String value) {
        GameSdkBridge.getInstance().reportIntegral(value);
    }

    public void reportUserData(String extra) {
        GameSdkBridge.getInstance().reportUserData(extra);
    }

    /**
     * The body is task, the status text and extra joined by #; status 0 picks one fixed string and
     * any other value the second, so status 5 takes the same branch as status 1.
     */
    public void reportUserDataCallUnity(String task, int status, String extra) {
        LogUtils.logTrace(this.TAG, extra);
        String strStatus;
        if (status == 0) {
            strStatus = Base64DecryptUtils.decrypt(new byte[]{}, 4);
        }
        else {
            strStatus = HexDecryptUtils.decrypt(new byte[]{}, 74);
        }
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 191), task + "#" + strStatus + "#" + extra);
    }

    /**
     * All nine profile fields go through in the same order, on the caller's thread.
     */
    public void reportUserGameInfo(final String openid, final String nickname, final int sex, final String level, final String city, final String avatarUrl, final int balance, final int vip, final String custom) {
        GameSdkBridge.getInstance().reportUserGameInfo(openid, nickname, sex, level, city, avatarUrl, balance, vip, custom);
    }

    /**
     * Forwards msg unchanged as the body.
     */
    public void requestApkUpdateCallUnity(String msg) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 82), msg);
    }

    /**
     * Joins code, appkey and awards with two fixed separators.
     */
    public void requestCDKeyCallUnity(String code, String appkey, String awards) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 161), code + HexDecryptUtils.decrypt(new byte[]{}, 187) + appkey + HexDecryptUtils.decrypt(new byte[]{}, 20) + awards);
    }

    /**
     * The body order is msg, code, level, which differs from the parameter order: code 1, level 3
     * and msg ok produce ok, a separator, 1, a separator, 3.
     */
    public void requestCashInfoCallUnity(int code,int level,String msg) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 61), msg + Base64DecryptUtils.decrypt(new byte[]{}, 137) + code + Base64DecryptUtils.decrypt(new byte[]{}, 248) + level);
    }

    /**
     * Only value is sent, as decimal text; value 7 sends 7.
     */
    public void requestGameParamCallUnity(String key,int value) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 198), "" + value);
    }

    /**
     * The body is empty; the method named on the Unity side is the whole signal.
     */
    public void requestGetNodeInfoCallUnity() {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 154));
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 32), "");
    }

    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 253), "");
    }

    /**
     * Status, msg and task are joined by two fixed separators in parameter order.
     */
    public void requestHbGroupInfoCallUnity(int status, String msg, String task) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 175), status + Base64DecryptUtils.decrypt(new byte[]{}, 168) + msg + HexDecryptUtils.decrypt(new byte[]{}, 172) + task);
    }

    public void requestIntegralDataCallUnity(String todayIntegral, String allIntegral) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 248), todayIntegral + Base64DecryptUtils.decrypt(new byte[]{}, 192) + allIntegral);
    }

    /**
     * The share count comes first, then invite and draw, each pair split by a fixed separator.
     */
    public void requestInviteInfoCallUnity(int share, String invite, String draw) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 23), share + HexDecryptUtils.decrypt(new byte[]{}, 18) + invite + Base64DecryptUtils.decrypt(new byte[]{}, 33) + draw);
    }

    /**
     * Status, account info and argument info are joined in parameter order.
     */
    public void requestNetCashInfoCallUnity(int status,String accinfo,String arginfo) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 63), status + Base64DecryptUtils.decrypt(new byte[]{}, 186) + accinfo + Base64DecryptUtils.decrypt(new byte[]{}, 7) + arginfo);
    }

    public void requestPermissions(final String permission) {
        GameSdkBridge.getInstance().requestPermissions(permission);
    }

    /**
     * The body is one of two fixed strings chosen by status.
     */
    public void requestPushInfoCallUnity(boolean status) {
        String data;
        if (status) {
            data = HexDecryptUtils.decrypt(new byte[]{}, 146);
        }
        else {
            data = Base64DecryptUtils.decrypt(new byte[]{}, 55);
        }
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 228), data);
    }

    /**
     * Status, state and pvpdata are joined by two fixed separators.
     */
    public void requestPvpInfoCallUnity(int status,String state,String pvpdata) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 37), status + Base64DecryptUtils.decrypt(new byte[]{}, 226) + state + Base64DecryptUtils.decrypt(new byte[]{}, 121) + pvpdata);
    }

    /**
     * State and data are joined by one fixed separator; requestSurveyCallUnity below uses the same
     * shape.
     */
    public void requestQuestionCallUnity(String state,String data) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 139), state + HexDecryptUtils.decrypt(new byte[]{}, 236) + data);
    }

    public void requestSurveyCallUnity(String state,String data) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 247), state + HexDecryptUtils.decrypt(new byte[]{}, 144) + data);
    }

    public void requestXyxConfig(final String gameName) {
        GameSdkBridge.getInstance().requestXyxConfig(gameName);
    }

    /**
     * Setters from here to setTrackArtifact pass one value straight to the bridge on the caller's
     * thread.
     */
    public void setAccountId(String accountId) {
        GameSdkBridge.getInstance().setAccountId(accountId);
    }

    public void setAuthForceClose(boolean close) {
        GameSdkBridge.getInstance().setAuthForceClose(close);
    }

    public void setConsumeOrderSwitch(boolean close) {
        GameSdkBridge.getInstance().setConsumeOrderSwitch(close);
    }

    public void setDomainType(final int key) {
        GameSdkBridge.getInstance().setDomainType(key);
    }

    public void setGameName(final String name) {
        GameSdkBridge.getInstance().setGameName(name);
    }

    public void setGameSystemUrl(final String accountId) {
        GameSdkBridge.getInstance().setGameSystemUrl(accountId);
    }

    public void setHideAdFlag(final int key) {
        GameSdkBridge.getInstance().setHideAdFlag(key);
    }

    /**
     * Passes 0 as the second argument, the same value onPause uses.
     */
    public void setKeyEnable(final boolean enable) {
        GameSdkBridge.getInstance().setKeyEnable(enable, 0L);
    }

    public void setLogFlag(boolean on) {
        GameSdkBridge.getInstance().setLogFlag(on);
    }

    public void setNodeInfo(final String ext) {
        GameSdkBridge.getInstance().setNodeInfo(ext);
    }

    public void setPayWxFirst() {
        GameSdkBridge.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        GameSdkBridge.getInstance().setPayZfbFirst();
    }

    public void setSceneName(final String extra) {
        GameSdkBridge.getInstance().setSceneName(extra);
    }

    public void setTjParameter(final String extra) {
        GameSdkBridge.getInstance().setTjParameter(extra);
    }

    public void setTrackArtifact(final String extra) {
        GameSdkBridge.getInstance().setTrackArtifact(extra);
    }

    /**
     * The map reference is captured as-is, so changes the caller makes before the Runnable runs
     * are seen by the bridge.
     */
    public void share(final HashMap<String, String> shareParams) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().share(shareParams);
            }
        });
    }

    /**
     * Vibration calls go directly to the bridge; shockPhoneTime passes the caller's duration
     * unchanged.
     */
    public void shockPhone() {
        GameSdkBridge.getInstance().shockPhone();
    }

    public void shockPhoneTime(final long time) {
        GameSdkBridge.getInstance().shockPhoneTime(time);
    }

    /**
     * Extra and config strings are forwarded as given.
     */
    public void showMsgAD(String extra, String cfg) {
        GameSdkBridge.getInstance().showMsgAD(extra, cfg);
    }

    public void showPayFailDialog() {
        GameSdkBridge.getInstance().showPayFailDialog();
    }

    public void showToast(final String msg) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().showToast(msg);
            }
        });
    }

    /**
     * Opens the debug dialog directly, without the tap gesture that test() sets up.
     */
    public void showYXDebugDialog() {
        YxDebugManager.getInstance().showDebugDialog();
    }

    public void startLevel(final String levelName) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().startLevel(levelName);
            }
        });
    }

    /**
     * All five rank values are captured and sent on the main thread.
     */
    public void sumbitRankData(final String openid, final int rankType, final int score, final int extra, final int order) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().sumbitRankData(openid, rankType, score, extra, order);
            }
        });
    }

    // Transparent strip in the top-right corner; five taps within two seconds open the configured debug tool.
    public void test() {
        // A new transparent FrameLayout is built on each call and placed over the content with
        // addContentView; its click listener holds the tap-count logic.
        FrameLayout container = new FrameLayout(this);
        container.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final long currentTime = System.currentTimeMillis();
                // The two-second window is measured from the first tap, not between taps: taps at
                // 0, 500, 1000, 1500 and 1900 ms fire the tool, but a tap at 2100 ms restarts the
                // count at 1.
                if (currentTime - UnityBridgeActivity.this.clickStartTime < 2000L) {
                    ++UnityBridgeActivity.this.clickTime;
                    if (UnityBridgeActivity.this.clickTime >= 5) {
                        // Counters are reset before the reflective call, so if it fails, five
                        // fresh taps are needed to try again.
                        UnityBridgeActivity.this.clickTime = 0;
                        UnityBridgeActivity.this.clickStartTime = 0L;
                        LogUtils.logInfo(UnityBridgeActivity.this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 92));
                        // The class name comes from ConfigProvider; Class.forName with a null or
                        // unknown name throws and is logged by the catch below.
                        final String debugClass = ConfigProvider.getProvider().getConfigItem(HexDecryptUtils.decrypt(new byte[]{}, 155));
                        LogUtils.logInfo(UnityBridgeActivity.this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 227) + debugClass);
                        try {
                            final Class<?> clazz = Class.forName(debugClass);
                            // Requires an accessible no-argument constructor; exceptions it throws
                            // also end in the catch below.
                            final Object obj = clazz.newInstance();
                            final Class[] args = { Activity.class };
                            final Object[] params = { UnityBridgeActivity.this };
                            // The method name comes from config, with a fixed fallback when empty;
                            // the method must be public and take exactly one Activity parameter,
                            // and this activity is passed.
                            String methodName = ConfigProvider.getProvider().getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 221));
                            if (TextUtils.isEmpty((CharSequence)methodName)) {
                                methodName = HexDecryptUtils.decrypt(new byte[]{}, 205);
                            }
                            final Method debugMethod = clazz.getMethod(methodName, args);
                            debugMethod.invoke(obj, params);
                        }
                        catch (Exception e) {
                            // Reflective failures are only logged, and the game keeps running.
                            LogUtils.logInfo(UnityBridgeActivity.this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 232) + e.toString());
                        }
                    }
                }
                else {
                    UnityBridgeActivity.this.clickTime = 1;
                    UnityBridgeActivity.this.clickStartTime = currentTime;
                }
                // Logs the count after each tap, so the log shows 1, 2, 3, 4 and then 0 once the
                // tool fires.
                LogUtils.logInfo(UnityBridgeActivity.this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 227) + UnityBridgeActivity.this.clickTime);
            }
        });
        // Size is 10 by 60 dp converted to pixels by DensityUtils; gravity 53 is Gravity.TOP (48)
        // combined with Gravity.RIGHT (5).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(this, 10.0f), DensityUtils.dpToPx(this, 60.0f));
        layoutParams.gravity = 53;
        this.addContentView(container, layoutParams);
    }

    /**
     * Logs, then sends a fixed prefix, orderid, a separator and exter as one string.
     */
    public void unshippedCallUnity(String orderid, String exter) {
        LogUtils.logTrace(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 81) + orderid + HexDecryptUtils.decrypt(new byte[]{}, 19) + exter);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 68) + orderid + HexDecryptUtils.decrypt(new byte[]{}, 89) + exter);
    }

    /**
     * Ad config refresh and order-state updates below run directly on the caller's thread.
     */
    public void updateADCfg() {
        GameSdkBridge.getInstance().updateADCfg();
    }

    public void updateOrderState(final String queryId) {
        GameSdkBridge.getInstance().updateOrderState(queryId);
    }

    public void updateOrderStateV3(final String queryId) {
        GameSdkBridge.getInstance().updateOrderStateV3(queryId);
    }

    /**
     * The code is forwarded unchanged; the result is left to the bridge.
     */
    public void useCDKey(final String value) {
        GameSdkBridge.getInstance().useCDKey(value);
    }

    /**
     * Returns the bridge's filtered string synchronously.
     */
    public String wordFilter(final String evalue) {
        return GameSdkBridge.getInstance().wordFilter(evalue);
    }

    public void wordFilterUpdate() {
        GameSdkBridge.getInstance().wordFilterUpdate();
    }
    /**
     * The click flag selects click versus exposure inside the bridge; both values go through
     * unchanged.
     */
    public void xyxAdClickExposure(boolean isclick,final String adpos) {
        GameSdkBridge.getInstance().xyxAdClickExposure(isclick,adpos);
    }

    /**
     * Second bonus overload; currency type, code, quantity and status go straight through.
     */
    public void TJBonus(String currencyType, int iapCode, double quantity, int status) {
        GameSdkBridge.getInstance().bonus(currencyType,iapCode,quantity,status);
    }

    public void TJCustomEvent(String eventId, String valueStr) {
        GameSdkBridge.getInstance().TJCustomEvent(eventId,valueStr);
    }
    /**
     * Converts a JSON object string into a String map, skipping empty keys, then sends it as a
     * custom event when du is -1 or as a valued event otherwise. An empty valueStr sends nothing,
     * and any parse error is printed and dropped. For example, a value with keys a and an empty
     * key, and du 3, calls TJEventValue with only a and 3.
     */
    public void TJEventValue(String eventId, String valueStr, int du) {
        try {
            if (!TextUtils.isEmpty(valueStr)) {
                final HashMap<String, String> values = new HashMap<String, String>();
                final JSONObject value = new JSONObject(valueStr);
                for (final Iterator<String> it = value.keys(); it.hasNext(); ) {
                    final String key = it.next().toString();
                    final String val = value.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        values.put(key, val);
                    }
                }
                if (du == -1) {
                    GameSdkBridge.getInstance().TJCustomEvent(eventId, values);

                } else {
                    GameSdkBridge.getInstance().TJEventValue(eventId, values, du);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both strings go through Double.parseDouble on the caller's thread; non-numeric text throws
     * NumberFormatException and null throws NullPointerException, neither caught here.
     */
    public void TJPay(String strCash, String strSource, int du) {
        GameSdkBridge.getInstance().TJPay(Double.parseDouble(strCash), Double.parseDouble(strSource), du);
    }

    /**
     * Same parsing rule as TJPay above for cash and price; itemId and the counts pass through.
     */
    public void TJPayAndBuy(String strCash, String itemId, int currentPaid, String strPrice, int du) {
        GameSdkBridge.getInstance().TJPayAndBuy(Double.parseDouble(strCash), itemId, currentPaid, Double.parseDouble(strPrice), du);
    }

    /**
     * Same layout as gameSystemRegister: empty second argument, gameName third, code 1001.
     */
    public void gameSystemLogin(String gameName, String accId, String accPwd, int accType, int phoneProvider, int device, int net, HashMap<String, String> ext, String savePath, String contact, String wxName) {
        GameSdkBridge.getInstance().gameSystemLogin(1001, "", gameName, accId, accPwd, accType, phoneProvider, device, net, ext, savePath, contact, wxName);
    }

    /**
     * Fills every field but the account id with empty strings and zeros, keeping code 1002.
     */
    public void gameSystemQuery(String accId) {
        GameSdkBridge.getInstance().gameSystemLogin(1002, accId, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    /**
     * ext is a String here; the map overload above uses the same code 2001.
     */
    public void gameSystemReport(String gameName, int reportType, int reportScene, int reportContent, String ext, String savePath, String contact) {
        GameSdkBridge.getInstance().gameSystemReport(2001, gameName, reportType, reportScene, reportContent, ext, savePath, contact);
    }

    /**
     * The float third argument selects a different bridge overload from the int version above.
     */
    public void netCashGetRequireWithDraw(String openid, String gameName , float mark) {
        GameSdkBridge.getInstance().netCashGetRequireWithDraw(openid, gameName, mark);
    }

    /**
     * Unlike the two-argument version, the caller supplies the first string argument.
     */
    public void netCashLimitWithdraw(String total, int withdraw, float cost) {
        GameSdkBridge.getInstance().netCashLimitWithdraw(total, withdraw, cost);
    }

    public void netCashWithdraw(String gameName, int withdraw, float cost) {
        GameSdkBridge.getInstance().netCashWithdraw(gameName, withdraw, cost);
    }


    /**
     * This overload captures five values, including du and copy_num, for the main-thread call.
     */
    public void openAd(final String gameName, int type, int copy_num, int limit, int du) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openAd(gameName,type,copy_num,limit,du);
            }
        });
    }

    public void openFeedback(final String title) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openFeedback(title);
            }
        });
    }

    /**
     * Routes to the bridge's openYsAdLimitSize, not openYsAd, with all six values in order.
     */
    public void openYsAd(String adcode, int type, int manual, int viewNum, int expressX,int expressY) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openYsAdLimitSize(adcode, type,manual,viewNum,expressX,expressY);
            }
        });
    }

    /**
     * Here the second int is a level, passed with the pay id on the main thread.
     */
    public void orderPay(int payId, int level) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(payId,level);
            }
        });
    }

    /**
     * Parses shareParams into a map on the caller's thread and only then defers the share to the
     * main thread; invalid JSON is printed and nothing is shared.
     */
    public void share(final String shareParams) {
        try {
            JSONObject shareTmp = new JSONObject(shareParams);
            Iterator<String> keys = shareTmp.keys();
            final HashMap<String, String> shareMap = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next();
                shareMap.put(key,shareTmp.getString(key));
            }
            MainThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    GameSdkBridge.getInstance().share(shareMap);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Map-based custom event, forwarded unchanged on the caller's thread.
     */
    public void TJCustomEvent(String type, HashMap<String, String> eventValue) {
        GameSdkBridge.getInstance().TJCustomEvent(type,eventValue);
    }

    /**
     * Same as the HashMap login overload, except that ext is passed as a String.
     */
    public void gameSystemLogin(String gameName, String accId, String accPwd, int accType, int phoneProvider, int device, int net, String ext, String savePath, String contact, String wxName) {
        GameSdkBridge.getInstance().gameSystemLogin(1001, "", gameName, accId, accPwd, accType, phoneProvider, device, net, ext, savePath, contact, wxName);
    }

    /**
     * Each remaining orderPay overload captures its arguments in a Runnable and calls the bridge
     * overload with the same parameter types on the main thread; which one runs depends only on
     * those types.
     */
    public void orderPay(int payID, String extraData) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(payID,extraData);
            }
        });
    }

    public void orderPay(int payID, int payWay, String orderId) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(payID,payWay,orderId);
            }
        });
    }

    public void orderPay(int payID, int payWay, int payType, String orderId) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(payID,payWay,payType,orderId);
            }
        });
    }

    /**
     * Here the first int is an order id and the second a price, unlike orderPay(int, int) above,
     * where the second int is a level.
     */
    public void orderPay(int orderId, int price, String name, String des, int qua, String prorid, String accid, String token) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(orderId,price,name,des,qua,prorid,accid,token);
            }
        });
    }

    public void orderPay(int orduId, int price, String name, String des, int qua, String accountId, String wxorpid, String token, String dongdong) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(orduId,price,name,des,qua,accountId,wxorpid,token,dongdong);
            }
        });
    }

    /**
     * The order map is captured by reference, as in share.
     */
    public void orderPay(HashMap<String,String> orderInfo) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(orderInfo);
            }
        });
    }

    public void orderPay(int payId, HashMap<String,String> extra) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(payId,extra);
            }
        });
    }
    public void orderPay(final String orderInfo) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(orderInfo);
            }
        });
    }

    /**
     * Main-thread subscriber for any String posted on the default bus. The first marker the
     * message contains decides the branch, and later branches are not checked. Each branch splits
     * on a fixed pattern, which String.split treats as a regex, and sends element 1, so a message
     * without that separator, or with nothing after it, throws ArrayIndexOutOfBoundsException and
     * sends nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.contains(HexDecryptUtils.decrypt(new byte[]{}, 122))) {
            String _msg = msg.split(Base64DecryptUtils.decrypt(new byte[]{}, 250))[1];
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 219), _msg);
        } else if (!TextUtils.isEmpty(msg) && msg.contains(Base64DecryptUtils.decrypt(new byte[]{}, 204))) {
            String _msg = msg.split(Base64DecryptUtils.decrypt(new byte[]{}, 62))[1];
            // The second and third branches also prepend a fixed string to the part after the
            // separator before sending.
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 242) + _msg);
        } else if (!TextUtils.isEmpty(msg) && msg.contains(HexDecryptUtils.decrypt(new byte[]{}, 163))) {
            String _msg = msg.split(Base64DecryptUtils.decrypt(new byte[]{}, 129))[1];
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 94) + _msg);
        }
    }
}
