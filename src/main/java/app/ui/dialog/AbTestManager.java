package app.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.model.ConfigInfo;
import app.config.model.ParamInfo;
import app.core.util.MainThreadUtils;
import core.singleton.Singleton;

import java.util.HashSet;
import java.util.Set;

/**
 * 订单核对：记下已核对/已补发的订单号（按类别），并查询订单的配置。
 * 查询订单的服务器地址是隐藏的，所以查询只回答本地订单存储里有的订单。
 */
public class AbTestManager extends Singleton {

    public interface LoadCallback {
        void onLoad(ConfigInfo config, ParamInfo info);
    }

    public SharedPreferences prefs = null;
    public boolean paused = false;
    public LoadCallback loadCallback = null;

    public static AbTestManager getInstance() {
        return (AbTestManager) Singleton.getInstance(AbTestManager.class);
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("pay_order_checks", Context.MODE_PRIVATE);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** 通道切换后，按已登记的回调重新核对记下的订单。 */
    public void refresh() {
        if (isBlocked() || loadCallback == null) {
            return;
        }
        for (String key : prefs.getAll().keySet()) {
            for (String orderId : prefs.getStringSet(key, new HashSet<String>())) {
                loadAdUnit(orderId, loadCallback);
            }
        }
    }

    public boolean isBlocked() {
        return paused || prefs == null;
    }

    public boolean contains(String key, String value) {
        return prefs != null && prefs.getStringSet(key, new HashSet<String>()).contains(value);
    }

    public void putValue(String key, String value) {
        if (prefs == null) {
            return;
        }
        Set<String> values = new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
        values.add(value);
        prefs.edit().putStringSet(key, values).apply();
    }

    public void registerLoadCallback(LoadCallback callback) {
        loadCallback = callback;
    }

    public void loadAdUnit(final String orderId, final LoadCallback callback) {
        MainThreadUtils.cachedPool.execute(new Runnable() {
            @Override
            public void run() {
                final ConfigInfo config = ActivityHolder.getInstance().findConfigInfo(orderId);
                final ParamInfo info = ActivityHolder.getInstance().findParamInfo(orderId);
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoad(config, info);
                    }
                });
            }
        });
    }
}
