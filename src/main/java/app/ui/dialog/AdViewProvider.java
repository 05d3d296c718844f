package app.ui.dialog;

import com.dravotra.ads.AbstractAdLoader;

import java.util.HashMap;

/**
 * 订单：计费点、金额、支付通道、订单号与支付结果（0 成功，1 失败，2 取消）。
 */
public class AdViewProvider {
    public int payType;
    public int amount;
    public int marketId;
    /** 1 游戏下的订单，2 支付失败弹框里换通道重下的订单。 */
    public int orderType = 1;
    public int status;
    public String productName = "";
    public String payMsg = "";
    public String orderId = "";
    public String tradeId = "";
    public String message = "";
    public String key = "";
    public float scale;
    public AbstractAdLoader loader;
    public HashMap<String, String> params = new HashMap<>();

    public AdViewProvider() {
    }

    public AdViewProvider(HashMap<String, String> map) {
        params = new HashMap<>(map);
        payType = toInt(map.get("payType"));
        amount = toInt(map.get("amount"));
        marketId = toInt(map.get("marketId"));
        if (map.containsKey("orderType")) {
            orderType = toInt(map.get("orderType"));
        }
        status = toInt(map.get("status"));
        productName = toText(map.get("productName"));
        payMsg = toText(map.get("payMsg"));
        orderId = toText(map.get("orderId"));
        tradeId = toText(map.get("tradeId"));
    }

    public static HashMap<String, String> toMap(AdViewProvider order) {
        HashMap<String, String> map = new HashMap<>(order.params);
        map.put("payType", String.valueOf(order.payType));
        map.put("amount", String.valueOf(order.amount));
        map.put("marketId", String.valueOf(order.marketId));
        map.put("orderType", String.valueOf(order.orderType));
        map.put("status", String.valueOf(order.status));
        map.put("productName", order.productName);
        map.put("payMsg", order.payMsg);
        map.put("orderId", order.orderId);
        map.put("tradeId", order.tradeId);
        return map;
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String toText(String value) {
        return value == null ? "" : value;
    }

    public int getPayType() {
        return payType;
    }

    public int getAmount() {
        return amount;
    }

    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProductName() {
        return productName;
    }

    public String getPayMsg() {
        return payMsg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLoader(AbstractAdLoader loader) {
        this.loader = loader;
    }

    public float getScale() {
        return scale;
    }

    public HashMap<String, String> getParams() {
        return params;
    }
}
