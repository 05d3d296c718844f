/*
 * Public entry point that forwards event reports, startup and listener registration to
 * StatsManager, NativeAdLoader and ConfigLoader singletons without holding any state of its own.
 * init starts the modules in a fixed order.
 */
package app.sdk;

import app.analytics2.StatsManager;
import app.analytics2.StringCallback;
import app.config.loader.ConfigLoader;
import app.core.ads.sdk.config.NativeAdLoader;

import java.util.HashMap;

/**
 * 对外入口类，将调用转发至各内部模块
 */
public class SdkManager {
    public static SdkManager instance;

    public static SdkManager getInstance() {
        // Lazy creation with no locking, like the other singletons here.
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * 上报事件，转发至StatsManager处理
     * @param eventKey 事件标识
     * @param params 事件参数
     */
    public void reportEvent(String eventKey, HashMap<String, String> params) {
        StatsManager.getInstance().onEvent(eventKey, params);
    }

    /**
     * 依次初始化各模块，异常仅打印不抛出
     */
    public void init() {
        // Order matters: if an earlier module throws, the later ones are not started, and the
        // error is only printed.
        try {
            StatsManager.getInstance().init();
            NativeAdLoader.getInstance().init();
            ConfigLoader.getInstance().start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置回调，转发至StatsManager
     * @param callback 回调
     */
    public void addListener(StringCallback callback) {
        StatsManager.getInstance().setCallback(callback);
    }
}
