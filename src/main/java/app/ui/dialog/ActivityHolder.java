package app.ui.dialog;

import app.config.model.ConfigInfo;
import app.config.model.ParamInfo;
import core.singleton.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 订单存储：按订单号保存订单、订单的配置与待发货订单的信息。
 */
public class ActivityHolder extends Singleton {
    public final HashMap<String, AdViewProvider> providers = new HashMap<>();
    public final HashMap<String, ConfigInfo> configs = new HashMap<>();
    public final LinkedHashMap<String, ParamInfo> paramInfos = new LinkedHashMap<>();

    public static ActivityHolder getInstance() {
        return (ActivityHolder) Singleton.getInstance(ActivityHolder.class);
    }

    public synchronized void put(AdViewProvider provider) {
        providers.put(provider.getOrderId(), provider);
    }

    public synchronized AdViewProvider getProvider(String orderId) {
        return providers.get(orderId);
    }

    public synchronized ConfigInfo findConfigInfo(String orderId) {
        return configs.get(orderId);
    }

    public synchronized ParamInfo findParamInfo(String orderId) {
        return paramInfos.get(orderId);
    }

    public synchronized List<ParamInfo> getAllParamInfos() {
        return new ArrayList<>(paramInfos.values());
    }
}
