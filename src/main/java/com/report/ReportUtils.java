package com.report;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialog.ActivityHolder;
import app.ui.dialog.AdViewProvider;
import app.ui.dialog.SdkManager;
import app.util.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

/**
 * 支付桥：游戏下的订单交给支付核心（SdkManager），订单号先告知订单监听者。
 */
public class ReportUtils {
    private static final String TAG = "ReportUtils";
    public static SdkManager.ResultListener resultListener = null;

    public static int queryDefaultPayType() {
        return SdkManager.getInstance().getDefaultPayType();
    }

    public static int queryMarketType() {
        return SdkManager.getInstance().getMarketType();
    }

    public static int queryPayOperator() {
        return SdkManager.getInstance().getSavedPayType();
    }

    public static void setPayCallback(SdkManager.PayCallback callback) {
        SdkManager.getInstance().setPayCallback(callback);
    }

    public static void setResultListener(SdkManager.ResultListener listener) {
        resultListener = listener;
    }

    public static void startPay(int payType, int amount, int marketId, String productName, String payMsg) {
        AdViewProvider order = new AdViewProvider();
        order.payType = payType;
        order.amount = amount;
        order.marketId = marketId;
        order.productName = productName == null ? "" : productName;
        order.payMsg = payMsg == null ? "" : payMsg;
        pay(order);
    }

    public static void startPayWithJson(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            LogUtils.logInfo(TAG, "order is no JSON: " + e);
        }
        pay(new AdViewProvider(map));
    }

    private static void pay(AdViewProvider order) {
        if (order.getTradeId().length() == 0) {
            order.tradeId = UUID.randomUUID().toString().replace("-", "");
        }
        if (order.getOrderId().length() == 0) {
            order.setOrderId(order.getTradeId());
        }
        ActivityHolder.getInstance().put(order);
        if (resultListener != null) {
            resultListener.onTradeId(order);
        }
        SdkManager.getInstance().handleOrder(order);
    }

    public static void reportEvent(int marketId, String feeInfo) {
        LogUtils.logInfo(TAG, "pay channel " + marketId + " ready");
    }

    public static void reportOrder(HashMap<String, String> order) {
        LogUtils.logInfo(TAG, "order reissued: " + order);
    }
}
